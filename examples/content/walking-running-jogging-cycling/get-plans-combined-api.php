[
 {
  "title": "7-minute morning workout",
  "description": "A short full-body routine at home."
 },
 {
  "title": "Beginner walking plan",
  "description": "Thirty minutes of brisk walking a day."
 }
]
