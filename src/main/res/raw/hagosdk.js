// Game SDK script injected into web games before they start: gives the game its namespace.
window.hg = window.hg || {};
