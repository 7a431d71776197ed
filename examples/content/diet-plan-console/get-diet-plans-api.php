[
 {
  "title": "Vegetarian keto",
  "description": "Low-carb meals without meat."
 },
 {
  "title": "Intermittent fasting 16:8",
  "description": "Eat within an eight-hour window."
 }
]
