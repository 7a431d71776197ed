[
 {
  "title": "Electrolytes",
  "description": "Salt, potassium and magnesium on keto."
 },
 {
  "title": "MCT oil",
  "description": "A quick source of ketones."
 }
]
