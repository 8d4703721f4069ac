// The desk's own page functions that no copy holds, as plainly as their forms need them.

// The pages' popups (a request's New Task, its approvals' Submit for Approval, the header's reminders ...):
// NewWindow(url, name, width, height, scrollbars, position, ...) opens the page in a window of that name and size.
function NewWindow(url, name, width, height, scrollbars) {
	window.open(url, name, "width=" + width + ",height=" + height + ",scrollbars=" + scrollbars + ",resizable=yes");
	return false;
}

// calendar/MarkUnavailability.jsp: a date's calendar button (its date fields are read-only for the calendar, in no copy) opens
// the field for the date to be typed as the page reads it (dd MMM yyyy).
function initCalendar(fieldId) {
	var field = document.getElementById(fieldId);
	field.readOnly = false;
	field.focus();
}

// The pages' dialogs (a request's notes' Add Notes, the reminders, Go to request ...): showURLInDialog(url, options) opens the
// page in a window of its own, and the page's closeDialog closes it. An action's path (X.do) is the desk's, from the root, also
// when a page in a folder names it without (the request notes' Edit, AddNotes.do?...).
function showURLInDialog(url, options) {
	window.open(/^[^\/][^?]*\.do(\?|$)/.test(url) ? "/" + url : url, "_blank", "width=700,height=500,scrollbars=yes,resizable=yes");
	return false;
}

// change/SubmitForApproval.jsp: its Send posts the approval mail's form back to the page (SUBMIT=send).
function checkChangeApprovalForm(form) {
	form.submit();
	return false;
}

// approval/SubmitForApproval.jsp (a request's Submit for Approval): its Send posts the form back to the page, as the change's.
var checkApprovalForm = checkChangeApprovalForm;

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

// reports/ReportListView.jsp (the reports home): its view list opens the reports home of the view chosen (all, scheduled
// or query reports), the facilities' (FDReportHome.do) on the facilities' pages.
function changeView(select, userId) {
	if (location.pathname.indexOf("/FD") == 0) {
		location.href = "/FDReportHome.do?filterView=" + select.value;
	} else {
		location.href = "/ReportHome.do?filterView=" + select.value;
	}
	return false;
}

// The new project's form (ProjectAction.do?submitaction=NewProject): its Save and Save and add new post the form (AddNew;
// the action refuses an empty title), its Cancel returns to the projects.
function checkProjectForm(form) {
	form.submit();
	return false;
}

function cancelProjectForm(form) {
	location.href = "/ProjectAction.do";
}

// reports/SummaryReportPage.jsp (a report's page) and a folder of the reports home: their Reports Home opens it.
function goReportHome() {
	location.href = "/ReportHome.do";
}

// reports/ReportListView.jsp (the reports home): a report's name runs it (a query report's name links no address of its own).
function runReport(params, reportId) {
	location.href = "/CustomReportHandler.do?" + params;
}

// reports/ReportListView.jsp: its New Query Report opens the query report's editor.
function openQueryEditor() {
	location.href = "/CustomReportHandler.do?module=new_qreport";
}

// --- block: reports30 (issue 30's pages in a browser) ---
// reports/ReportListView.jsp (the reports home): a folder's heading shows or hides its reports (the folder's div, named by
// the folder); the page opens with its first folder shown and the others hidden.
function showDiv(id) {
	var div = document.getElementById(id);
	if (div) {
		div.style.display = "block";
	}
}

function hideDiv(id) {
	var div = document.getElementById(id);
	if (div) {
		div.style.display = "none";
	}
}

function toggleSwipe(id) {
	var div = document.getElementById(id);
	if (div && div.style.display == "none") {
		showDiv(id);
	} else {
		hideDiv(id);
	}
}

// Its note's "Do not show again" keeps the user's choice (AJaxServlet's hideReportInfoPanel) and hides the note (its row, which
// the browser drops outside a table, leaving the note's box).
function hideReportInfoPanel() {
	fetch("/servlet/AJaxServlet?action=hideReportInfoPanel", { method: "POST" });
	(document.getElementById("reportStabilityNote") || document.querySelector("div.alert-info")).style.display = "none";
}

// The request pickers of a problem (problem/SearchIncidents.jsp) and of a project (project/SearchProjectRequests.jsp) and a
// project's requests (project/ViewAssociatedProjectRequests.jsp): Associate / Dissociate post the requests checked in the
// list's form (its ASSOCIATE or DISASSOCIATE); with none checked the page's text (the hidden div of that id) says so.
function checkedRequests(form, messageId) {
	if (form.querySelector("input[name=checkbox]:checked")) {
		return true;
	}
	var message = messageId && document.getElementById(messageId);
	if (message) {
		alert(message.textContent);
	}
	return false;
}

// The problem's page saves them in a window of its own, then reloads the picker (its opener) and closes.
function associateIncidents(problemId) {
	var form = document.AssIncForm;
	if (checkedRequests(form, "sdp.problemdetails.associateincidents.js")) {
		var field = document.createElement("input");
		field.type = "hidden";
		field.name = field.value = "ASSOCIATE";
		form.appendChild(field);
		window.open("", "AssociateRequests", "width=500,height=300");
		form.target = "AssociateRequests";
		form.submit();
	}
	return false;
}

// The project's page answers the project's count of requests: the list is shown again (and the project's requests, the
// picker's opener).
function postProjectRequests(form, button, messageId) {
	if (checkedRequests(form, messageId)) {
		var data = new URLSearchParams(new FormData(form));
		data.set(button, button);
		fetch(form.action, { method: "POST", body: data }).then(function () {
			if (window.opener) {
				window.opener.location.reload();
			}
			location.reload();
		});
	}
	return false;
}

function associateProjectRequests(projectId) {
	return postProjectRequests(document.AssProjectIncForm, "ASSOCIATE", "sdp.changedetails.associateincidents.js");
}

function disassociateProjectRequest(projectId) {
	return postProjectRequests(document.AssIncForm, "DISASSOCIATE", null);
}

// project/SearchProjectRequests.jsp: the search field shows its hint (its first value) until focused; the search and the
// open or all requests post the picker's form (SearchPRAction), the hint not taken as the text searched.
function focSearchText(field) {
	if (field.value == field.defaultValue) {
		field.value = "";
	} else if (field.value == "") {
		field.value = field.defaultValue;
	}
}

function searchTxtChange(form) {
	if (form.searchText.value == form.searchText.defaultValue) {
		form.searchText.value = "";
	}
}

function updateSearchProjectIncView(select, projectId) {
	searchTxtChange(select.form);
	select.form.submit();
}

// change/AddCABMember.jsp: its Save needs a member checked, else the text its member list shows before a CAB is chosen.
var cabSelectMessage;
document.addEventListener("DOMContentLoaded", function () {
	var list = document.getElementById("CABMembersList");
	cabSelectMessage = list && list.textContent.trim();
});

function validateCABSelection() {
	if (!document.querySelector("input[name=CABMEMBERS]:checked")) {
		alert(cabSelectMessage);
		return false;
	}
	return true;
}
// The solutions' topic pages (kbase/RenameTopic.jsp's checkTopicName, the topic page's search): a text of blanks only is empty;
// trimAll drops the blanks around it. The topic page's search needs a text (its hidden solutionsSearchError says so).
function isEmpty(text) {
	return text == null || trimAll(text) == "";
}

function trimAll(text) {
	return String(text).replace(/^\s+|\s+$/g, "");
}

function checkSearchText(form) {
	if (isEmpty(form.searchText.value)) {
		alert(document.getElementById("solutionsSearchError").value);
		return false;
	}
	return true;
}
// reports/CustomTabularReportInputPage.jsp (a new tabular report's columns): the arrows (and a double click) move the columns
// chosen between the available columns and the report's; Move up and Move down move the report's columns chosen; the report
// runs (the form's module, show_report_page) with each of the report's columns, in their order, the one page's part it has.
function copyListValues(fromId, toId, list) {
	var to = document.getElementById(toId);
	Array.from(document.getElementById(fromId).selectedOptions).forEach(function (column) {
		column.selected = false;
		to.appendChild(column);
	});
}

function multiMoveUp(listId) {
	var list = document.getElementById(listId);
	Array.from(list.options).forEach(function (column) {
		var before = column.previousElementSibling;
		if (column.selected && before && !before.selected) {
			list.insertBefore(column, before);
		}
	});
}

function multiMoveDown(listId) {
	var list = document.getElementById(listId);
	Array.from(list.options).reverse().forEach(function (column) {
		var after = column.nextElementSibling;
		if (column.selected && after && !after.selected) {
			list.insertBefore(after, column);
		}
	});
}

function validateAdvancedFilters() {
	return true;
}

function openReportPage() {
	var columns = document.getElementById("displayColumnList");
	if (columns.options.length == 0) {
		alert(getMessageForKey("sdp.jserror.options.noselection"));
		return;
	}
	columns.form.requestSubmit();
}

document.addEventListener("submit", function (event) {
	var columns = event.target.querySelector("#displayColumnList");
	if (columns) {
		Array.from(columns.options).forEach(function (column) {
			column.selected = true;
		});
	}
});
// --- end of block: reports30 ---

// calendar/TechnicianCalendar.jsp, TechDayDetails.jsp: Reassign posts the requests checked to the technician chosen
// (ReAssignForm to workorder/ShowRequestsForTechOn.jsp, answered in the page's DetailsFrame); with none chosen the page's
// hidden text says to choose one.
function validateWOAssign(form, from) {
	if (form.technician.value == "0") {
		alert(document.getElementById("sdp.requests.viewrequest.jserror1").textContent);
	} else {
		form.submit();
	}
	return false;
}

// workorder/CopyWorkOrder.jsp: its Duplicate makes the number of copies chosen of the request (CopyWorkOrder.do).
function duplicateReq() {
	location.href = "/CopyWorkOrder.do?submitCopy=true&workOrderID=" + document.getElementById("duplicateWoid").value + "&noOfCopies=" + document.getElementById("noOfCopies").value;
}

// workorder/WorkOrder.jsp: the files the attachment window (workorder/Attachment.jsp) kept go with the new request's form,
// their names and sizes separated by commas as WorkOrderAction reads them.
function assignVal1(formName, names, paths, sizes, module, shown) {
	var form = document.forms[formName];
	form.attachments.value = names.split("##scp##").join(",");
	form.attSize.value = sizes.split("##scp##").join(",");
	document.getElementById("attachedFiles").textContent = names.split("##scp##").join(", ");
}

// The lists' choice column (SDCheckBoxTransformer): its header box (checkbox23) checks or clears the rows' boxes, a row's
// box cleared clears the header's.
function selectAll(form, name) {
	form.querySelectorAll("input[name='" + name + "']").forEach(function (box) {
		box.checked = form.checkbox23.checked;
	});
}

function unCheckSelectAll(form, name, box) {
	if (!box.checked) {
		form.checkbox23.checked = false;
	}
}

// project/ProjectListView.jsp: its Delete shows the page's confirmation (deleteEntitydiv), whose OK (deleteEntity) deletes the
// projects checked (ProjectAction.do, submitaction=DeleteProject with their checkbox values) and whose Cancel closes it.
var openDialog;

function deleteProjectdialog(form) {
	openDialog = document.getElementById("deleteEntitydiv");
	openDialog.style.display = "block";
}

function deleteProject() {
	var form = document.forms.ProjectForm;
	var cancelAssoc = document.getElementById("cancelAssocChildEntity");
	form.submitaction.value = "DeleteProject";
	form.cancelAssocChange.value = cancelAssoc != null && cancelAssoc.checked;
	form.submit();
}

function closeDialog() {
	if (openDialog) {
		openDialog.style.display = "none";
	} else {
		window.close();
	}
}

// The project form's date pickers: the day chosen (yyyy-MM-dd) is shown and posted in the date's hidden field.
function initProjectCalendar(field) {
	var display = document.getElementById(field + "_Display");
	display.readOnly = false;
	display.type = "date";
	display.onchange = function () {
		document.getElementById(field).value = display.value;
	};
	display.focus();
}

function trim(text) {
	return text.trim();
}

// jsp/SDNotify.jsp (a request's reply and forward): its Send (validateSDNotifyForm) checks the addresses typed, separated by
// commas or semicolons (the page's texts enteremail, invalidemail), and posts the form's plain description.
function validateEMailIDs(field) {
	var addresses = field.value.split(/[,;\s]+/).filter(function (address) { return address != ""; });
	var wrong = addresses.length == 0 ? "enteremail" : addresses.some(function (address) { return !/^[^@\s]+@[^@\s]+$/.test(address); }) ? "invalidemail" : null;
	if (wrong) {
		alert(getMessageForKey(wrong));
		field.focus();
	}
	return !wrong;
}

function getHTMLDescription() {
	return document.SDNotifyForm.desc.value;
}

// workorder/ViewWorkOrderNotes.jsp: a note's Delete (AddNotes.do with type DELETE).
function delete_request_notes(url) {
	location.href = "/" + url;
}

// workorder/ViewWorkOrderResolution.jsp (a request's Edit Resolution): its Save and Save and Close post the resolution
// with the button pressed (the action saves it as written).
function validateWOResSave() {
	return true;
}

// cmdb/IncludeCMDBListView.jsp (the CIs' list): its Import opens the menu of imports (shown or hidden again), whose
// Import CIs opens the CI import.
function showPopupMenu(anchorId, menuId) {
	var menu = document.getElementById(menuId);
	menu.style.display = menu.style.display == "none" ? "block" : "none";
}

function goToCIImport() {
	location.href = "/ImportCIs.do";
}

// The built pages' texts for their scripts' alerts (asset/GetInputFile.jsp's validateForm, AssignOwnerToWS.jsp's
// userSelected, ...): each is a hidden element of the page whose id is the text's key.
function getMessageForKey(key) {
	var text = document.getElementById(key);
	return text == null ? key : text.textContent;
}

// change/ViewStatusComments.jsp (a stage's part of a change's approvals): its View shows the stage's status comments (the
// page's fullcomments part) in its changecommentsinfo, its Hide empties it.
function viewStatusComments(changeId, stageId, key, userId) {
	fetch("/change/ViewStatusComments.jsp?commentType=fullcomments&changeID=" + changeId + "&stageID=" + stageId + "&KEY=" + key + "&USERID=" + userId)
		.then(function (answer) {
			return answer.text();
		}).then(function (page) {
			var comments = new DOMParser().parseFromString(page, "text/html").getElementById("changecommentsinfo");
			document.getElementById("changecommentsinfo").innerHTML = comments == null ? "" : comments.innerHTML;
			document.getElementById("viewlink_" + stageId).style.display = "none";
			document.getElementById("hidelink_" + stageId).style.display = "";
		});
}

function hideStatusComments(stageId) {
	document.getElementById("changecommentsinfo").innerHTML = "";
	document.getElementById("viewlink_" + stageId).style.display = "";
	document.getElementById("hidelink_" + stageId).style.display = "none";
}

// A request's resolution form (workorder/ViewWorkOrderResolution.jsp): its "Add New" time spent shows or hides the
// time entry's fields (timespentdetail), which the save reads while it is checked.
function showHideTimeSpent() {
	document.getElementById("timespentdetail").style.display = document.getElementsByName("timeSpent")[0].checked ? "" : "none";
}

// dashboard/CreateDashboardView.jsp (a new dashboard's form): a module's box checks or clears its widgets (the panel named
// by the box's data-name).
function toggleBulkSelection(event, box) {
	document.querySelectorAll("." + box.getAttribute("data-name") + " input.dashboard-include-report").forEach(function (widget) {
		widget.checked = box.checked;
	});
}
