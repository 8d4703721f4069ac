// The desk's own page functions that no copy holds, as plainly as their forms need them.

// change/SubmitForApproval.jsp: its Send posts the approval mail's form back to the page (SUBMIT=send).
function checkChangeApprovalForm(form) {
	form.submit();
	return false;
}

// problem/SearchIncidents.jsp: the requests its picker shows (TYPE: of the problem's category, open or all) are its
// list view's, asked for again and put in the list's place in the form.
function updateSearchIncView(select, problemId, categoryId) {
	fetch("/AssociateNewIncidents.cc?PROBLEMID=" + problemId + "&TYPE=" + select.value)
		.then(function (r) { return r.text(); })
		.then(function (list) { document.getElementById("AssociateNewIncidents_TABLE").outerHTML = list; });
	return false;
}

// problem/FilteredProblem.jsp (the problem list, Problems.cc): the problems shown (TYPE: open, all or closed) are the
// page's own, opened again with TYPE; the page marks the one shown.
function updateProblemListView(select, from) {
	var params = new URLSearchParams(location.search);
	params.set("TYPE", select.value);
	location.search = params.toString();
	return false;
}

function selectProblemView(select, type) {
	select.value = type;
}

// change/ViewApprovalList.jsp: its Add CAB Members opens the CAB member page of the change, its Submit for Approval the
// approval mail's page (which closes itself once sent).
function invokeCABMemberAddition(changeId) {
	window.open("/change/AddCABMember.jsp?CHANGEID=" + changeId);
}

function send4Reccomendation(changeId, canEdit) {
	window.open("/change/SubmitForApproval.jsp?CHANGEID=" + changeId + "&NOTIFY=CAB&MODULE=Change&canEdit=" + canEdit);
	return false;
}

// change/AddCABMember.jsp: the CAB chosen puts its members (the page's CAB<id> list) in the form as checked CABMEMBERS.
function loadCABMembers(cabId) {
	var list = document.getElementById("CABMembersList");
	list.textContent = "";
	document.querySelectorAll("#CAB" + cabId + " [userId]").forEach(function (member) {
		var label = document.createElement("label");
		var box = document.createElement("input");
		box.type = "checkbox";
		box.name = "CABMEMBERS";
		box.value = member.getAttribute("userId");
		box.checked = true;
		label.appendChild(box);
		label.appendChild(document.createTextNode(member.textContent + " "));
		list.appendChild(label);
	});
}
