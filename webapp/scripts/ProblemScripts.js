// The problem pages' functions that no copy holds, as plainly as their forms need them.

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

// problem/FilteredProblem.jsp opened from a request (FilteredProblems.cc?WORKORDERID=): its Associate Problem links the
// request to the problem chosen in the list (its radio buttons, checkbox) through AssociateIncidents.jsp.
function associateToProblem(workOrderId) {
	var form = document.ProblemListForm;
	form.method = "post";
	form.action = "/problem/AssociateIncidents.jsp?ASSOCIATE=Associate&WORKORDERID=" + workOrderId;
	form.submit();
	return false;
}
