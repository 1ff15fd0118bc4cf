// Called by the app: changePlaySpeed steps through the same speeds as the app's speed label;
// stop runs when the app leaves the screen.
var speeds = [0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0];
var index = 2;
function changePlaySpeed() {
  index = (index + 1) % speeds.length;
  document.getElementById('speed').textContent = speeds[index].toFixed(2).replace(/0$/, '');
}
function stop() {
  document.getElementById('state').textContent = 'stopped';
}
