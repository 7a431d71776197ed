{
 "showAds": true,
 "showAssistant": true,
 "splashes": [
  {
   "message": "Welcome to Keto Diet! New recipes every week.",
   "image": "https://splash.example/images/splash.png",
   "button": "Got it",
   "type": "display"
  }
 ]
}
