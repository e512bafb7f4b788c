// Tells the game screen that the page has loaded, through the bridge it registers as "admanager".
window.onload = function () {
  if (window.admanager) {
    window.admanager.hideloading();
  }
};
