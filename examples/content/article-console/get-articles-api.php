[
 {
  "title": "What is the keto diet?",
  "url": "https://api.example/articles/keto-basics.html",
  "image": "https://api.example/images/article1.png"
 },
 {
  "title": "Keto snacks for busy days",
  "url": "https://api.example/articles/keto-snacks.html",
  "image": "https://api.example/images/article2.png"
 }
]
