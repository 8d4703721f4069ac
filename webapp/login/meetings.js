// The meeting pages' calls: the meeting actions answer in text (a page to go to, "meetingKey=KEY"
// for a key that joins, or a message), the prepopulate actions in JSON.
var names = { hours: "meetingTime1", minutes: "meetingTime2", participants: "emailIDs" };

function answer(text) {
	text = text.trim();
	if (text.indexOf("/") == 0) {
		location = ctx + text;
	} else if (text.indexOf("meetingKey=") == 0) {
		location = ctx + "/login/meeting_details.jsp?" + text;
	} else {
		document.getElementById("answer").textContent = text;
	}
}

function send(form) {
	fetch(form.action, { method: "POST", body: new URLSearchParams(new FormData(form)) })
		.then(function (r) { return r.text(); }).then(answer);
	return false;
}

// Fills the form's fields, and the hidden copies the update compares with, from the action's JSON.
function fill(formId, url) {
	fetch(ctx + "/" + url).then(function (r) { return r.json(); }).then(function (values) {
		var form = document.getElementById(formId);
		for (var key in values) {
			var name = names[key] || key;
			var hidden = "hidden" + name.charAt(0).toUpperCase() + name.substring(1);
			[name, hidden].forEach(function (n) { if (form.elements[n]) { form.elements[n].value = values[key]; } });
		}
	});
}

// The stop: the action answers the gateway's address that hands the stop to the meeting's agent
// (nothing when no agent is connected).
function stop(form) {
	fetch(form.action, { method: "POST", body: new URLSearchParams(new FormData(form)) }).then(function (r) { return r.text(); })
		.then(function (url) {
			url = url.trim();
			return url == "" ? null : fetch(url, { mode: "no-cors", credentials: "include" });
		}).then(function () { location.reload(); });
	return false;
}

// The meeting's chat: the user joins it, what he sends goes to it, its transcript is shown.
function chat(path) {
	var form = document.getElementById("chatForm");
	if (!form) {
		return;
	}
	fetch(ctx + "/" + path, { method: "POST", body: new URLSearchParams(new FormData(form)) }).then(function () {
		return fetch(ctx + "/GetTranscript.do?chid=" + form.elements.chid.value);
	}).then(function (r) { return r.text(); }).then(function (text) {
		var reply = new Function("return " + text)()[0];
		document.getElementById("transcript").innerHTML = reply.objString.transcript || "";
	});
}

function say(form) {
	chat("SendMessage.do");
	form.elements.msg.value = "";
	return false;
}
