// The pages' client log (the pages include it with their script head, which sets curLev, the level of the server's
// logger of the pages, from Level's values, and the user's userID): clientLog(level, message) writes the message to the
// browser's console when its level is at or above curLev, as the server's logger would log it.
function clientLog(level, message) {
	if (Number(level) >= (typeof curLev == "undefined" ? 800 : curLev)) {
		console.log("[" + level + "] " + (typeof userID == "undefined" ? "" : userID + " ") + message);
	}
}
