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
