[
 {
  "title": "Anna's first keto month",
  "description": "How Anna planned her meals."
 }
]
