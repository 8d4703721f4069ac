// The support center's event list page (activity/EventListView.jsp, Activity.do and EventDef.do's eventListView): $act.
var $act = {
	// The page's texts that its action hands it (ActJson: the list's header actBigHdr, noActMsg Denied or NotFound ...): each
	// into the part of the page of its name; a text the page holds hidden (its id the value, as denied) is shown as that text.
	loadInnerHtml: function (json) {
		for (var key in json || {}) {
			var text = $ID(String(json[key]).toLowerCase());
			if ($ID(key)) {
				$Html(key, text != null ? text.innerHTML : json[key]);
			}
		}
	},

	// The list's Delete: the events checked are deleted one by one (EventDef.do?action=delEvent, which deletes only the
	// user's own), once confirmed; then the list is shown again. The page's texts say what was done.
	bindActId: function () {
		document.getElementById("listDel").onclick = function () {
			var ids = Array.from(document.querySelectorAll("#actContent input[name=checkbox]:checked")).map(function (box) {
				return box.value;
			});
			if (ids.length == 0) {
				alert($ID("noDel").textContent);
			} else if (confirm($ID("delAlrt").textContent)) {
				$act.deleteEvents(ids, 0);
			}
			return false;
		};
	},

	deleteEvents: function (ids, denied) {
		if (ids.length == 0) {
			alert($ID(denied == 0 ? "delSuc" : ids.total == denied ? "denAlrt" : "delDenAlrt").textContent);
			location.href = "/Activity.do";
			return;
		}
		ids.total = ids.total || ids.length;
		var request = new XMLHttpRequest();
		request.open("GET", "/EventDef.do?action=delEvent&delType=&actId=" + encodeURIComponent(ids[0]), true);
		request.onload = function () {
			var rest = ids.slice(1);
			rest.total = ids.total;
			$act.deleteEvents(rest, denied + (request.responseText.indexOf('"noActMsg":"Denied"') != -1 ? 1 : 0));
		};
		request.send();
	}
};

// The page binds its Delete when jQuery finds the page ready; the header's ready call before it (the notifications' count,
// getDynamicNotificationCount, in no copy) stops jQuery's later calls, so the Delete is bound once the page is read too.
document.addEventListener("DOMContentLoaded", function () {
	$act.bindActId();
});
