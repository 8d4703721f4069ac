// The desk's own page functions that no copy holds, as plainly as their forms need them.

// The pages' head (jsp/HomePage.jsp and the pages of its header) includes the desk's style sheets and scripts: of the style
// sheets only select2's is shipped, which includeSDPStyle includes; includeSDPScripts includes the libraries the pages' scripts
// call (jQuery with its migrate plugin; Prototype, whose $, $A and Ajax the asset pages call beside jQuery by name, so it comes
// after jQuery; select2, a jQuery plugin; Handlebars for the templates of the header, which scripts/header.js draws) and the
// desk's script texts, while the page loads (a part of a page loaded later into it, such as the home page's jsp/MyView.jsp,
// has them already).
function includeSDPStyle(context, locale, build, direction) {
	if (document.readyState != "loading") {
		return;
	}
	document.write('<link type="text/css" rel="stylesheet" href="' + context + '/components/select2/select2.css"/>');
}

function includeSDPScripts(context, flag, build, locale) {
	if (document.readyState != "loading") {
		return;
	}
	["jquery-2.2.4.min.js", "jquery-migrate-1.4.1.min.js", "prototype.js", "../components/select2/select2.js", "handlebars-4.7.8.min.js",
		"i18n/base_prop.js"].forEach(function (script) {
		document.write('<script type="text/javascript" src="' + context + '/scripts/' + script + '?build=' + build + '"></scr' + 'ipt>');
	});
}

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
	var members = window.open("/change/AddCABMember.jsp?CHANGEID=" + changeId);
	// its Save posts into its frame ChangeFrame, whose answer shows the page's result, shows its opener's approvals again and closes it
	var waiting = setInterval(function () {
		var form = members.closed ? null : members.document.forms.CABMembers;
		if (members.closed || form) {
			clearInterval(waiting);
		}
		if (form) {
			var frame = members.document.createElement("iframe");
			frame.name = "ChangeFrame";
			frame.style.display = "none";
			form.appendChild(frame);
		}
	}, 100);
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

// reports/ReportListView.jsp (the reports home): a report's name runs it (a query report's name links no address of its own),
// once: the link's own address is not followed too (the report's page file is named by the user and the second).
function runReport(params, reportId) {
	if (window.event) {
		window.event.preventDefault();
	}
	location.href = "/CustomReportHandler.do?" + params;
}

// reports/ReportListView.jsp: its New Query Report opens the query report's editor.
function openQueryEditor() {
	location.href = "/CustomReportHandler.do?module=new_qreport";
}

// --- block: reports (the reports pages in a browser) ---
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

// reports/CustomTabularReportInputPage.jsp (a tabular report's designer): a step's heading opens it. The columns (rcstep1) show
// or hide; the filter (rcstep2), the grouping (rcstep3), the summary columns (rcstep4) and the chart (rcstep5) are pages of their
// own (module=show_filter_page, show_grouping_page, show_report_settings, show_graph_page), opened with the columns chosen,
// which run the report with them.
function openReportWizard(step) {
	var modules = { rcstep2: "show_filter_page", rcstep3: "show_grouping_page", rcstep4: "show_report_settings", rcstep5: "show_graph_page" };
	if (!modules[step]) {
		toggleSwipe(step);
		return;
	}
	document.getElementById("displayColumnList").form.module.value = modules[step];
	openReportPage();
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
// reports/ReportListView.jsp (the reports home): a saved summary report's name runs it by its handler, an audit report's by its own.
function runSummaryReport(reportId) {
	location.href = "/SummaryReportHandler.do?module=generate_report&report_id=" + reportId;
}

function runAuditHistoryReport(reportId) {
	location.href = "/AuditReportHandler.do?module=generate_report&report_id=" + reportId;
}
// --- end of block: reports ---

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
	if (form.attach) { // a mail's form (jsp/SDNotify.jsp): one choice of its attach and attSize lists, ##scp## separated as its send reads them
		form.attach.options[0] = new Option(names, names);
		form.attSize.options[0] = new Option(sizes, sizes);
		document.getElementById("displayAttachments").textContent = names.split("##scp##").join(", ");
		return;
	}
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
	return trimAll(text);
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

// setup/ArchiveSettings.jsp (the archiving's business units left out): a business unit clicked in the available list
// (deassociate) moves to the excluded list (associate), which the page's Save posts, and back when clicked there.
function associateDeptToPortal(id) {
	moveDeptToList(id, "associate", "deassociateDeptToPortal");
}

function deassociateDeptToPortal(id) {
	moveDeptToList(id, "deassociate", "associateDeptToPortal");
}

function moveDeptToList(id, listId, back) {
	var item = document.getElementById(id).parentNode.parentNode;
	item.setAttribute("onclick", back + "('" + id + "');");
	document.getElementById(listId).appendChild(item);
}

// The built pages' texts for their scripts' alerts (asset/GetInputFile.jsp's validateForm, AssignOwnerToWS.jsp's
// userSelected, ...): each is a hidden element of the page whose id is the text's key, else the desk's script texts
// (scripts/i18n/base_prop.js: AssignOwnerToWS.jsp's boxes' default choices).
function getMessageForKey(key) {
	var text = document.getElementById(key);
	return text != null ? text.textContent : window.base_prop && base_prop[key] != null ? base_prop[key] : key;
}

// Requests (helper requests): approval/Approve.jsp (a request's approval, its Take Action and the approver's mailed link):
// its Save posts the decision only once Approve or Reject is chosen, else says so (the page's noselectionerror text).
function validateApprovalForm(form) {
	for (var i = 0; i < form.Action.length; i++) {
		if (form.Action[i].checked) {
			return true;
		}
	}
	alert(getMessageForKey("sdp.common.approve.noselectionerror"));
	return false;
}

// Requests (helper requests): AssignRequest.do (a request's Assign): its Assign posts the group or technician chosen, else says to
// choose one (the page's jserror text).
function assignTechCheck(button, woID, from) {
	if (button.form.group.value == "0" && button.form.technician.value == "0") {
		alert(getMessageForKey("jserror"));
		return false;
	}
	return true;
}

// Requests (helper requests): workorder/LinkRequest.jsp (a request's Link requests): its Link requests asks for the requests checked
// (checkCheckboxSelection: else the text of the key given) and shows the link's comment in a dialog (showDialog: the html in a box of
// the page, which closeDialog hides), whose Link requests posts the page's form.
function checkCheckboxSelection(form, name, key) {
	var boxes = form.elements[name] == null ? [] : form.elements[name].length == null ? [form.elements[name]] : form.elements[name];
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].checked) {
			return true;
		}
	}
	alert(getMessageForKey(key));
	return false;
}

function showDialog(html, options) {
	var box = document.getElementById("sdpDialog");
	if (box == null) {
		box = document.createElement("div");
		box.id = "sdpDialog";
		document.body.appendChild(box);
	}
	box.innerHTML = html;
	box.style.display = "";
	openDialog = box;
}

// The asset pages' parts shown and hidden (asset/AssignOwnerToWS.jsp: its Assign to a user / Associate to an asset, its Leased).
function Show(id) {
	document.getElementById(id).style.display = "";
}

function Hide(id) {
	document.getElementById(id).style.display = "none";
}

function ShowHide(id) {
	var part = document.getElementById(id);
	part.style.display = part.style.display == "none" ? "" : "none";
}

// asset/AssignOwnerToWS.jsp: the comment of the choice made (its row rowId, of the rows *Comment) is the form's changeComment,
// which the assignment saves with the asset's history.
function showCommentBox(rowId, cellId) {
	var box = document.getElementsByName("changeComment")[0];
	if (box == null) {
		box = document.createElement("textarea");
		box.name = "changeComment";
	}
	document.getElementById(cellId).appendChild(box);
	document.querySelectorAll("tr[id$='Comment']").forEach(function (row) {
		row.style.display = row.id == rowId ? "" : "none";
	});
}

// asset/AssignOwnerToWS.jsp: a lease's dates are picked as the page reads them (%Y-%m-%d, a date field's own value).
function showCalendar(fieldId, showTime, format) {
	var field = document.getElementById(fieldId);
	field.type = "date";
	field.focus();
}

// asset/AddCIDialog.jsp (the header's New CI and New Asset): the drop-down of the CI types opens and closes its list (contentId)
// from its link; a type chosen (the page's updateCITypeId) is shown in the link and closes the list.
function searchAndSelectInDropDown(menuId, itemId, contentId, displayId, hiddenId) {
	var list = document.getElementById(contentId);
	list.style.display = "none";
	document.querySelector("#" + itemId + " a").onclick = function () {
		list.style.display = list.style.display == "none" ? "" : "none";
		return false;
	};
	list.addEventListener("click", function () {
		list.style.display = "none";
	});
}

function encodeHTML(text) {
	return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;").replace(/'/g, "&#39;");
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

// ---- admin (setup) pages ----

// setup/SetUpWizard.jsp (the admin home and the setup pages' left panel), the project statuses' and change templates'
// panels: a group's title (<group>_Header) shows or hides its links (<group>_Div), marked open (lnav-headeractive).
function sidebarnav(header) {
	var group = document.getElementById(header.id.replace(/_Header$/, "_Div"));
	var open = group.style.display == "none";
	group.style.display = open ? "block" : "none";
	header.className = open ? "lnav-headeractive" : "lnav-header";
}

// setup/OrgDef.jsp, OrgListContent.jsp (the organization details): Save goes on only with the organization's name filled,
// else the page's text enterorgname is shown.
function validateForms() {
	var name = document.getElementById("orgName");
	if (name.value.trim() == "") {
		alert(document.getElementById("enterorgname").value);
		name.focus();
		return false;
	}
	return true;
}

// setup/RequestClosingRule.jsp (the request closing rule): a field's box (hidden, shown by its image <id>_IMG) is checked
// or cleared by its image or label; checked, the fields it needs are checked too, cleared, the fields that need it.
function changeNotificationSelection(id, needed, needing) {
	var box = document.getElementById(id);
	setClosingRuleField(id, !box.checked);
	(box.checked ? needed || [] : needing || []).forEach(function (other) {
		setClosingRuleField(other, box.checked);
	});
}

function setClosingRuleField(id, checked) {
	document.getElementById(id).checked = checked;
	document.getElementById(id + "_IMG").src = checked ? "/images/checked_yes.gif" : "/images/checked_no.gif";
}

// Its days after which resolved requests close are typed in requestAgeText, taken only while automatic closing is on.
function ageDisplay() {
	var on = document.getElementById("automatedClose").checked;
	document.getElementById("requestAgeText").disabled = !on;
	document.getElementById("ageSetting").style.display = on ? "block" : "none";
}

var autoCloseDisplay = ageDisplay;

// The days typed: a wrong number's text (the page's emptyDay, noOfDay, twoDigitValue, negativeValue) shown in its error.
function requestAgeError() {
	var days = document.getElementById("requestAgeText").value.trim();
	var wrong = days == "" ? "emptyDay" : !/^\d+$/.test(days) ? "noOfDay" : days.length > 2 ? "twoDigitValue" : Number(days) <= 0 ? "negativeValue" : null;
	var error = document.getElementById("error");
	error.textContent = wrong ? document.getElementById(wrong).value : "";
	error.style.display = wrong ? "block" : "none";
	return wrong;
}

function reqCloseNumericCheck() {
	requestAgeError();
}

// Its Save posts the days typed as requestAge, and goes on only with a right number while automatic closing is on.
function saveReqCloseRuleVal() {
	if (document.getElementById("automatedClose").checked) {
		if (requestAgeError()) {
			return false;
		}
		document.closerequestfilterform.requestAge.value = document.getElementById("requestAgeText").value.trim();
	}
	return true;
}

// The setup pages' short forms (setup/ArchiveSettings.jsp ...): $ID(id) is the page's element of that id, $Val(id) its
// value (empty where the page has none: jsp/JobSheetListView.jsp's loadingMsg), $Val(id, value) sets it.
function $ID(id) {
	return document.getElementById(id);
}

function $Val(id, value) {
	if (arguments.length > 1) {
		$ID(id).value = value;
	}
	return $ID(id) ? $ID(id).value : "";
}

// $Html(id) is the inside of the page's element of that id (survey/SurveyListView.jsp's texts, jsp/JobSheetListView.jsp's),
// $Html(id, html) sets it.
function $Html(id, html) {
	if (arguments.length > 1) {
		$ID(id).innerHTML = html;
	}
	return $ID(id).innerHTML;
}

// setup/ArchiveSettings.jsp, SolSettings.jsp: Cancel shows the settings as saved again.
function loadSettingsForCancel() {
	location.href = location.href;
}

// The settings panel of setup/OrgDef.jsp, SurveySettings.jsp, ArchiveSettings.jsp, LeaveList.jsp, RequestClosingRule.jsp ...:
// a link opens its setup page (SetUpWizard.do's forward of the admin home's link, where its name differs from the link's
// id); the general list's ids (showGeneralSettingsIcon) are the same with "general" before them.
var unifiedSetupPages = {deptmail: "replyAddr", notificationrules: "notDefconfig", businessrule: "rule", reqcustomfields: "reqUDF",
	reqtemplate: "RequestTemplate", closereqfilter: "closerequestfilter", schedulereq: "scheduleReq", leave: "leaveType",
	surveypreview: "surveyPreview", surveylistview: "surveyListView", archiveSettings: "archive", backup: "backupschedule",
	apisettings: "api", zreports: "zrconfig", producttype: "productType", windowsdomain: "domain", alltechnicians: "technician",
	globalRoles: "role"};

function showUnifiedSelectedIcon(id) {
	location.href = "/SetUpWizard.do?forwardTo=" + (unifiedSetupPages[id] || id);
}

function showGeneralSettingsIcon(id) {
	showUnifiedSelectedIcon(id.replace(/^general(?=[a-z])/, ""));
}



// The review's block. The lists' Delete (the MSP accounts' list, setup/AccountDef.jsp; the request templates' list):
// confirmDelete(form, name, confirmText, noneText) is true once a box of that name is checked and the deletion confirmed;
// with none checked it tells noneText.
function confirmDelete(form, name, confirmText, noneText) {
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == name && form.elements[i].checked) {
			return confirm(confirmText);
		}
	}
	alert(noneText);
	return false;
}

// The MSP accounts' Delete, the technicians' site association (setup/TechnicianListActions.jsp): callAjaxRequest(url,
// params, operation) posts the params to the action, shows the message of its answer (<message>) and reloads the page.
function callAjaxRequest(url, params, operation) {
	var request = new XMLHttpRequest();
	request.open("POST", url, true);
	request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	request.onload = function () {
		var message = request.responseXML && request.responseXML.getElementsByTagName("message")[0];
		if (message) {
			alert(message.textContent);
		}
		window.location.reload();
	};
	request.send(params);
}


// --- block: facilities (the facilities edition's pages in a browser) ---
// A request's resolution form (workorder/ViewWorkOrderResolution.jsp, AddResolution.do, a facility request's too): the
// technician chosen and the time spent fill the cost per hour (each technician's option id is "cost#name") and the
// technician's cost; its Save and Add to Solutions posts the resolution with the button pressed, as its Save does.
function calculateCost(form) {
	var technician = form.technicianID.options[form.technicianID.selectedIndex];
	var rate = parseFloat(technician.id.split("#")[0]);
	form.costperhour.value = isNaN(rate) ? "" : rate;
	if (!isNaN(rate)) {
		var hours = parseFloat(form.workHours.value) || 0, minutes = parseFloat(form.workMinutes.value) || 0;
		form.cost.value = (rate * (hours + minutes / 60)).toFixed(2);
	}
}

// The resolution form's Save and Add to Solutions posts the resolution as its Save does (the action then opens the new
// solution's form with it).
function checkWOResAndSaveAsSolution() {
	return validateWOResSave();
}

// The space settings' forms (space/RegionDef.jsp, space/SiteDetails.jsp): their Save's check tells what is missing (the
// page's text, then the page focuses the field and keeps the form); without it the check failed and the form was posted.
function customAlert(message, field) {
	alert(message);
}
// --- end of block: facilities ---

// --- block: modules (problems, changes, projects, solutions, surveys) ---
// change/ViewApprovalList.jsp (a CAB member's row of a change's approvals): Recommend or Reject is chosen, the other set
// aside, and the comment form shown instead of posting; its Save posts the chosen decision (Action) with the comment to
// the form's ChangeDetails.cc, its Cancel hides the form and offers both again.
function toggleChgApvlRecRejLink(chosen, other) {
	other.disabled = true;
}

function enableChgApvlRecRejLinks(approve, reject) {
	approve.disabled = false;
	reject.disabled = false;
}

function showCommentForm(button) {
	window.event.preventDefault();
	button.form.querySelector(".change-comment-form").style.display = "";
}

function hideCommentForm(button) {
	button.closest(".change-comment-form").style.display = "none";
}

function recommendChange(approvalId, userId, key) {
	var form = document.forms.approvalListForm, chosen = form.querySelector("button[name=Action][isSelected=true]");
	if (chosen == null) {
		return false;
	}
	var action = document.createElement("input");
	action.type = "hidden";
	action.name = "Action";
	action.value = chosen.value;
	form.appendChild(action);
	form.submit();
	return true;
}

// problem/ProblemHistory.jsp and approval/ViewApprovalList.jsp (a problem's history, a request's approval stages): an
// entry's row shows or hides its details (HIST_<n>, hidden by its class hide) and its Collapse/Expand labels (HTC_<n>,
// HTE_<n>); Show all and Hide all do so for every entry.
function historyShowhide(entry, show) {
	var details = document.getElementById("HIST_" + entry);
	if (show === undefined) {
		show = details.classList.contains("hide");
	}
	details.classList.toggle("hide", !show);
	details.style.display = document.getElementById("HTC_" + entry).style.display = show ? "" : "none";
	document.getElementById("HTE_" + entry).style.display = show ? "none" : "";
}

function showAll(prefix, tag) {
	document.querySelectorAll(tag + "[id^='" + prefix + "_']").forEach(function (details) {
		historyShowhide(details.id.substring(prefix.length + 1), true);
	});
}

function hideAll(prefix, tag) {
	document.querySelectorAll(tag + "[id^='" + prefix + "_']").forEach(function (details) {
		historyShowhide(details.id.substring(prefix.length + 1), false);
	});
}
// --- end of block: modules ---


// --- block: select2 lists ---
// The pages' select2 boxes (select2 3.5) take their choices from the select2 lists' servlet as the text is typed: the MSP
// edition's where the page says it is that edition (its isMSP), else the desk's.
function getSelect2ServletURL() {
	return window.isMSP === true ? "/servlet/MSPSelect2Servlet" : "/servlet/Select2Servlet";
}

// asset/AssignOwnerToWS.jsp (Assign an owner: its site, department and asset boxes): a box on the text field elementId whose
// choices the servlet lists for params (the JSON text of its module, dropdownLength, defaultDropdownData ...; the servlet decodes
// it and the search text once more than the request does), a page of them at a time (isPagination: the next page as the list
// is scrolled); selectedData is the choice shown first ({id, text}). The MSP edition's sites are those of the account the page
// names (WF_ACCOUNTID; none: of every account, each with its account's name), each {id, name}.
function updateSelect2Dropdown(options) {
	var length = parseInt(JSON.parse(options.params).dropdownLength, 10) || 100;
	jQuery("#" + options.elementId).select2({
		placeholder: options.placeHolder,
		ajax: {
			url: getSelect2ServletURL(),
			dataType: "jsonp",
			quietMillis: 250,
			data: function (term, page) {
				var query = {params: encodeURIComponent(options.params), searchText: encodeURIComponent(term), page: page};
				if (window.isMSP === true) {
					query.WF_ACCOUNTID = window.WF_ACCOUNTID || "null";
				}
				return query;
			},
			results: function (data, page) {
				var choices = jQuery.map(data, function (choice) {
					return choice.text === undefined ? {id: choice.id, text: choice.name} : choice;
				});
				return {results: choices, more: options.isPagination === true && data.length >= length};
			}
		},
		initSelection: function (element, callback) {
			callback(options.selectedData);
		}
	});
	if (options.selectedData != null) {
		jQuery("#" + options.elementId).select2("data", options.selectedData);
	}
}

// asset/AssignOwnerToWS.jsp's user box: the servlet's users (module=user: {id, name} each, a page of per_page users, of the
// department deptId when given), defaultOption first, value the user shown first ({id, name}).
var userSelect = {
	initializeSelect2: function (options) {
		var toChoice = function (user) {
			return {id: user.id, text: user.name};
		};
		var element = jQuery("#" + options.element);
		element.select2({
			placeholder: options.placeHolder,
			multiple: options.multiple === true,
			ajax: {
				url: getSelect2ServletURL(),
				dataType: "json",
				quietMillis: 250,
				data: function (term, page) {
					var query = {module: "user", searchTerm: term, page: page, per_page: 25};
					if (options.deptId) {
						query.deptId = options.deptId;
					}
					return query;
				},
				results: function (data, page) {
					var users = jQuery.map(data, toChoice);
					if (options.defaultOption && page == 1) {
						users.unshift(toChoice(options.defaultOption));
					}
					return {results: users, more: data.length >= 25};
				}
			},
			initSelection: function (el, callback) {
				callback(toChoice(options.value));
			}
		});
		if (options.value != null) {
			element.select2("data", toChoice(options.value));
		}
		userSelect.options = options;
	}
};

// asset/AssignOwnerToWS.jsp: a department chosen lists the users of that department in the user box (the department's
// onchange), none chosen (0) all users.
function callSelect2ForUsers() {
	var options = jQuery.extend({}, userSelect.options);
	var dept = document.getElementById("department").value;
	options.deptId = dept != "0" && dept != "-1" ? dept : null;
	var user = jQuery("#" + options.element).select2("data");
	if (user != null) {
		options.value = {id: user.id, name: user.text};
	}
	userSelect.initializeSelect2(options);
}

// asset/AssignOwnerToWS.jsp's helper of its form (AssetUtil.setCurrentForm(form); util = new AssetUtil(form)): a user chosen
// shows the user's department in the department box (fetchUserDepartment), an asset chosen the asset's site in the site box
// (selectSiteForAsset), as the desk's AJAX servlet gives them (get_associated_user_dept, select_site_associated_asset).
function AssetUtil(form) {
	this.form = form;
}

AssetUtil.setCurrentForm = function (form) {
	AssetUtil.currentForm = form;
};

AssetUtil.prototype.fetchUserDepartment = function () {
	var user = this.form.user.value;
	if (user == "0" || user == "") {
		return;
	}
	jQuery.get("/servlet/AJaxServlet", {action: "get_associated_user_dept", userId: user}, function (xml) {
		var dept = jQuery(xml).find("DepartmentDefinition").first();
		if (dept.length > 0) {
			jQuery("#department").select2("data", {id: dept.attr("DEPTID"), text: dept.attr("DEPTNAME")});
		}
	}, "xml");
};

AssetUtil.prototype.selectSiteForAsset = function () {
	var asset = this.form.asset.value;
	if (asset == "0" || asset == "") {
		return;
	}
	jQuery.get("/servlet/AJaxServlet", {action: "select_site_associated_asset", assetid: asset}, function (xml) {
		var site = jQuery(xml).find("SDOrganization").first();
		if (site.length > 0) {
			jQuery("#allsites").select2("data", {id: site.attr("ORG_ID"), text: site.attr("NAME")}, true);
		}
	}, "xml");
};
// --- end of block: select2 lists ---

// The headers' Log out (the header of scripts/header.js, and the pages' own headers, which include no header.js: the
// support center's activities, the facilities users' and spaces' pages, the setup pages ...).
function preLogout(sso) {
	location.href = "/jsp/Logout.jsp";
}


// --- block: ajaxapi (the pages' requests in the background) ---
// AjaxAPI.sendRequest({METHOD, URL, TARGET, ONSUCCESSFUNC}) (survey/SurveyListView.jsp's filters, kbase/NLSearchSolution.jsp,
// jsp/JobSheetListView.jsp, setup/DomainNamesList.jsp ...) asks the URL: the answer is put in the element whose id the
// TARGET names after "_div_" (the answer's element of that id, where a whole page answers; its scripts run), and the
// function ONSUCCESSFUNC names is called with the request (it reads responseText) and the options. AjaxAPI.submit(form) (the
// onsubmit of setup/OrgDef.jsp, RequestClosingRule.jsp, RequestFieldPermissions.jsp ...) sends the form so, with the button
// pressed, into its target, and answers false: the page stays; a form of no target is posted by the browser.
var AjaxAPI = {
	sendRequest: function (options) {
		var request = new XMLHttpRequest();
		request.open(options.METHOD || "GET", options.URL);
		request.onload = function () {
			if (options.TARGET) {
				var id = options.TARGET.replace(/^_div_/, "");
				var part = new DOMParser().parseFromString(request.responseText, "text/html").getElementById(id);
				jQuery(document.getElementById(id)).html(part ? part.innerHTML : request.responseText);
			}
			if (options.ONSUCCESSFUNC && request.status == 200) {
				window[options.ONSUCCESSFUNC](request, options);
			}
		};
		request.send(options.BODY || null);
	},

	submit: function (form) {
		if (!form.target) {
			return true;
		}
		var data = new FormData(form);
		var button = (window.event && window.event.submitter) || document.activeElement;
		if (button && button.form == form && button.type == "submit" && button.name) {
			data.append(button.name, button.value);
		}
		var multipart = form.enctype == "multipart/form-data";
		AjaxAPI.sendRequest({METHOD: form.method || "POST", URL: form.action, TARGET: form.target, BODY: multipart ? data : new URLSearchParams(data)});
		return false;
	}
};

// survey/SurveyListView.jsp's date filter: AjaxValidate(url) is the URL's answer, asked at once (the days a choice stands for).
function AjaxValidate(url) {
	var request = new XMLHttpRequest();
	request.open("GET", url, false);
	request.send();
	return request.responseText;
}

// Its date range's fields (Calendar.setup; the calendar is in no copy): the day is typed in the field's format (ifFormat,
// %d-%m-%Y), and onUpdate is called with it typed.
var Calendar = {
	setup: function (options) {
		var field = document.getElementById(options.inputField);
		field.readOnly = false;
		field.placeholder = options.ifFormat.replace("%d", "dd").replace("%m", "mm").replace("%Y", "yyyy");
		field.addEventListener("change", function () {
			if (options.onUpdate) {
				options.onUpdate(Calendar);
			}
		});
	}
};

// The pages' progress indicator (in no copy; jsp/JobSheetListView.jsp's buttons, setup/ArchiveSettings.jsp's Save ...):
// invokeProgressIndicator(element, message) shows the message above the page until the page shown next, or the part of it
// loaded, calls closeDialogLater.
function invokeProgressIndicator(element, message) {
	var box = document.getElementById("progressIndicator") || document.body.insertBefore(document.createElement("div"), document.body.firstChild);
	box.id = "progressIndicator";
	box.textContent = message;
	box.style.display = "block";
}

function closeDialogLater() {
	var box = document.getElementById("progressIndicator");
	if (box) {
		box.style.display = "none";
	}
}

// jsp/JobSheetListView.jsp's Delete (and the pages' other confirmations): confirmSubmit(message) asks it, true to go on.
function confirmSubmit(message) {
	return confirm(message);
}
// --- end of block: ajaxapi ---

// --- block: homescripts ---
// Login.jsp: its body's onLoad is loadLogin(sso_enabled): with single sign-on the page hides its form and logs in the Windows
// user the page holds (loggedUser, loggedDomain), as the login module checks him.
function loadLogin(ssoEnabled) {
	var form = document.login, user = document.getElementById("loggedUser").value;
	if (ssoEnabled && user != "null") {
		form.j_username.value = user;
		form.logonDomainName.value = document.getElementById("loggedDomain").value;
		form.sso_status.value = "true";
		form.submit();
	}
}

// Login.jsp's Login: the user name and the password are required (the page's jserror), and a domain where the page lists
// them without local authentication (domainAlert); the domain chosen is the form's logonDomainName, which the login module reads.
function ValidateLoginForm(form) {
	if (form.j_username.value.trim() == "" || form.j_password.value == "") {
		alert(document.getElementById("jserror").textContent);
		return false;
	}
	if (form.domain) {
		if (form.domain.value == "0") {
			alert(document.getElementById("domainAlert").value);
			return false;
		}
		form.logonDomainName.value = form.domain.value;
	}
	return true;
}

// Login.jsp after a failed login: deleteCookie(name) removes the signed-in cookie of that name.
function deleteCookie(name) {
	document.cookie = name + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/";
}

// The pages' technician models (the home page's techID_NameModel, the assign pages' grpTechModel): new GroupTechModel(model)
// keeps the model the page writes (technician or group id: its details).
function GroupTechModel(model) {
	this.model = model;
}

// setup/ArchiveSettings.jsp: the mask over the archive's exceptions is shown while the archive's schedule (enableArchive) is off.
function showHideMaskLayer() {
	document.getElementById("MaskArchiveExceptionDiv").style.display = document.getElementById("enableArchive").checked ? "none" : "block";
}
// --- end of block: homescripts ---

// --- block: supportcenter (the support center's own page header: activity/EventListView.jsp, activity/ModuleSearch.jsp, kbase/RenameTopic.jsp) ---
// Its menus (Add New..., Help, the online state, the search's modules, the tabs' ▼) are hidden parts of the page: the one
// clicked is shown under its item in the page's dialog box (_DIALOG_CONTENT, whose boxes the search reads); clicked again, or
// closeDialog, hides it.
function showHeaderMenuInDialog(anchorId, menuId) {
	var box = document.getElementById("_DIALOG_CONTENT") || document.body.appendChild(document.createElement("div"));
	if (openDialog == box && box.style.display != "none" && box.getAttribute("data-menu") == menuId) {
		closeDialog();
		return;
	}
	var anchor = document.getElementById(anchorId).getBoundingClientRect();
	box.id = "_DIALOG_CONTENT";
	box.setAttribute("data-menu", menuId);
	box.style.cssText = "position:absolute;background:#fff;border:1px solid #999;left:" + (anchor.left + window.scrollX) + "px;top:" + (anchor.bottom + window.scrollY) + "px";
	box.innerHTML = document.getElementById(menuId).innerHTML;
	openDialog = box;
}

function ShowHideDivInDialog(anchorId, divId) {
	showHeaderMenuInDialog(anchorId, divId);
}

// The tabs' last place (lamenu) shows the tab chosen under the ▼ (Solutions, Tasks, Timesheets), as the page it opens marks it.
function manageTab(placeId, tabId) {
	var place = document.getElementById(placeId).querySelector("a");
	place.parentNode.replaceChild(document.querySelector("#" + tabId + " a").cloneNode(true), place);
}

// The header's reminders: the user's reminders (AllReminders.do) in a window of their own.
function displayReminders(anchorId) {
	showURLInDialog("AllReminders.do");
}
// --- end of block: supportcenter ---

// The pages' status messages shown "in a dialog" (StatusMessageInDialog: the project form and list, the project import and
// statuses ...) call the frame's getContentWidth and showOperationalStatus, in no copy: the message is shown above the page in
// the pages' own operation_status box (boxClass), hidden after the timeout given (none: it stays).
function getContentWidth(message) {
	return message.length;
}

function showOperationalStatus(message, iconClass, unused, boxClass, width, timeout) {
	var box = document.getElementById("operation_status") || document.body.insertBefore(document.createElement("div"), document.body.firstChild);
	box.id = "operation_status";
	box.className = boxClass;
	box.innerHTML = message;
	box.style.display = "block";
	if (timeout != null) {
		setTimeout(function () {
			box.style.display = "none";
		}, timeout);
	}
}

// --- block: requestwindows (a request's windows) ---
// A request's Assign (workorder/AssignOwnerToRequest.jsp, in a window of its own, as approval/ApproveRequest.jsp and
// workorder/AssociateContract.jsp) answers its parent's changeRequestTab, which shows the request's tab again: here the window's
// opener does, the request's page (workorder/DetailsTable.jsp, which holds all its tabs).
function changeRequestTab(tab, params) {
	if (window.opener != null && window.opener.changeRequestTab != null) {
		window.opener.changeRequestTab(tab, params);
	}
}

// The technician boxes (workorder/AssignOwnerToRequest.jsp, approval/Approve.jsp): the technician chosen is kept beside the one
// the page opened with (changedTech, initialTech), where the page has them.
function setAlterTech(select) {
	var changed = document.getElementById("changedTech");
	if (changed != null) {
		changed.value = select.value;
	}
}
// --- end of block: requestwindows ---
// --- block: urlpages (admin screens) ---
// setup/AdminErrorLogListView.jsp (the quick actions' Error Logs): its Delete posts the entries checked in the list (the
// check boxes of ErrorLogView.cc) as the form's selectedList, once confirmed (the page's confirmerrdelete text; with none
// checked, its chooseerrorlog text); its Delete All posts deleteAll once confirmed (confirmalldelete). The buttons are
// plain buttons: the function posts the form with the button's name, as AdminErrorLogAction reads it.
function postErrorLogForm(form, name, value, ids) {
	ids.concat([value]).forEach(function (v, i) {
		var field = form.appendChild(document.createElement("input"));
		field.type = "hidden";
		field.name = i < ids.length ? "selectedList" : name;
		field.value = v;
	});
	form.submit();
}

function validateSystemLogDelete(form) {
	var ids = Array.prototype.filter.call(form.querySelectorAll("input[name='checkbox']"), function (box) {
		return box.checked;
	}).map(function (box) {
		return box.value;
	});
	if (ids.length == 0) {
		alert(document.getElementById("chooseerrorlog").textContent);
	} else if (confirm(document.getElementById("confirmerrdelete").textContent)) {
		postErrorLogForm(form, "delete", "Delete", ids);
	}
	return false;
}

function confirmLogDeleteAll(form) {
	if (confirm(document.getElementById("confirmalldelete").textContent)) {
		postErrorLogForm(form, "deleteAll", "Delete All", []);
	}
	return false;
}

// The setup pages' left panel (setup/ArchiveSettings.jsp, OrgDef.jsp, LeaveList.jsp, RequestClosingRule.jsp, the survey
// results ...): the links whose page the desk holds under another name open it (they answered an empty page): the menu
// and automatic invocations are the menu and automatic actions, the remote assistance its settings, the time entries'
// additional fields the worklogs', the job sheet customizer its page.
unifiedSetupPages.menuintegration = "externalMenuAction";
unifiedSetupPages.autointegration = "externalAutoAction";
unifiedSetupPages.zohomeeting = "remote";
unifiedSetupPages.timeEntryUDF = "workLogUDF";
// --- end of block: urlpages ---


// --- block: spaceforms (the facilities' space forms) ---
// space/RegionDef.jsp, space/SiteDetails.jsp, building/FloorDef.jsp: a name typed (checkName(form, 'checkRegion' | 'checkSite' |
// 'checkFloor', name)) is asked of FDClientUtilServlet with the form's region, site and building, which answers true when one of
// that name is there already; the page's text nameExistsMsg then says so.
function checkName(form, type, name) {
	var url = "/servlet/FDClientUtilServlet?type=" + type + "&id=" + encodeURIComponent(name);
	var scope = { regionId: form.regionID, siteId: form.siteID, buildingId: form.buildingID };
	for (var key in scope) {
		if (scope[key]) {
			url += "&" + key + "=" + encodeURIComponent(scope[key].value);
		}
	}
	var req = new XMLHttpRequest();
	req.onload = function() {
		if (trimAll(req.responseText) == "true") {
			customAlert(document.getElementById("nameExistsMsg").value);
		}
	};
	req.open("GET", url);
	req.send();
}
// --- end of block: spaceforms ---


// --- block: sumrep (the summary reports' steps) ---
// reports/SummaryFilterPage.jsp (a summary report's sub reports, a page without a form): its Next posts the sub reports
// chosen (displaySubReportList) to the report's filter step (module=show_criteria_page); with none chosen the page's text
// says to choose one.
function showSummaryCriteriaPage() {
	var chosen = document.getElementById("displaySubReportList");
	if (chosen.options.length == 0) {
		alert(getMessageForKey("sdp.jserror.options.noselection"));
		return;
	}
	var form = document.createElement("form");
	form.method = "post";
	form.action = "/SummaryReportHandler.do";
	var fields = [["module", "show_criteria_page"]];
	Array.from(chosen.options).forEach(function (subReport) {
		fields.push(["displaySubReportList", subReport.value]);
	});
	fields.forEach(function (field) {
		var input = document.createElement("input");
		input.type = "hidden";
		input.name = field[0];
		input.value = field[1];
		form.appendChild(input);
	});
	document.body.appendChild(form);
	form.submit();
}
// --- end of block: sumrep ---

// --- block: admscr (the setup pages' left panel and status message) ---
// The left panel of the setup pages (setup/ArchiveSettings.jsp, OrgDef.jsp, LeaveList.jsp, RequestClosingRule.jsp ...): a
// section's title opens or closes its links (runAccordion); the page opens its own section and marks its link
// (showGenSettingSelected, showSelected: the section's id, the link's).
function runAccordion(section) {
	var box = document.getElementById(section);
	box.style.display = box.style.display == "none" ? "block" : "none";
}

function showSelected(section, link) {
	var box = document.getElementById(section);
	// setup/LeaveList.jsp names a section its panel does not have
	if (box) {
		box.style.display = "block";
	}
	jQuery("#" + link).addClass("selected");
}

function showGenSettingSelected(section, link) {
	showSelected(section, link);
}

// The setup pages' message box (validnMsg): showStatusMsg(type, success, failure, warning) shows the message the action left
// (the pages write "null" for none); its X hides it (closeSuccessmsg).
function showStatusMsg(type, success, failure, warning) {
	var message = [success, failure, warning].filter(function (text) {
		return text != null && text != "" && text != "null";
	})[0];
	if (message != null && document.getElementById("validnMsg")) {
		document.getElementById("validnMsgstr").innerHTML = message;
		document.getElementById("validnMsg").style.display = "block";
	}
}

function closeSuccessmsg() {
	document.getElementById("validnMsg").style.display = "none";
}

// The setup pages' help card: swap2LayerC(shown, hidden) shows the one and hides the other (its collapsed and expanded parts).
function swap2LayerC(shown, hidden) {
	document.getElementById(shown).style.display = "block";
	document.getElementById(hidden).style.display = "none";
}
// --- end of block: admscr ---


// --- block: relationships (the relationship page's CI list: asset/AddRelforAsset.jsp, its list AddRelListView.cc) ---
// The list framework's calls that the page's relationship menu makes (changeListView): updateState keeps a parameter of a
// view's next load (_D_RP: its request's parameters, "&name=value..."), refreshSubView loads the view again with them in
// place of the element of its name (asset/AddRelListView.jsp).
function updateState(viewId, key, value) {
	var views = updateState.views = updateState.views || {};
	(views[viewId] = views[viewId] || {})[key] = value;
}
function refreshSubView(viewId) {
	var state = (updateState.views || {})[viewId] || {};
	jQuery.get("/" + viewId + ".cc?" + (state._D_RP || "").replace(/^&/, ""), function(html) {
		jQuery("#" + viewId).replaceWith(html);
	});
}
// A form's fields as the parameters of its post ("&name=value"; a check box or radio button only when checked): the
// relationship page's Add relationship posts its list's form so (callAjax).
function constructParameters(form) {
	var params = "";
	for (var i = 0; i < form.elements.length; i++) {
		var field = form.elements[i];
		if (field.name && (!/^(checkbox|radio)$/.test(field.type) || field.checked)) {
			params += "&" + encodeURIComponent(field.name) + "=" + encodeURIComponent(field.value);
		}
	}
	return params;
}
// The relationship page's list is loaded again (changeListView) and its date fields take their picker: the relationships'
// attributes of date type (fieldtype date), a browser's date field.
function callDateDefaultEventfn() {
	jQuery("#AddRelListView input[fieldtype*=date]").attr("type", "date");
}
// --- end of block: relationships ---
// --- block: projmem (a project's members: project/ProjectMembersListView.jsp?projectid=, the project page's Members) ---
// The page lists the project's members (ProjectMembersList_DIV: ProjectMembersListView.cc); its parts of class hide (the users
// it can add, addMembersForm, and the list's editors) are hidden, as the desk's style sheet (in no copy) hides them. Add
// Members shows the users it can add (AddProjectMembersList.cc) with the role to give them in place of the members, the back
// arrow the members again. Add posts the users checked with the role chosen to their list, Remove the members checked to
// theirs (submitaction Delete); each answers with the members page again.
document.addEventListener("DOMContentLoaded", function () {
	var page = document.getElementById("MemberDetails_DIV");
	if (page != null) {
		page.querySelectorAll(".hide").forEach(function (part) {
			part.style.display = "none";
		});
	}
});

function showMemberForm() {
	document.getElementById("addMembersForm").style.display = "";
	document.getElementById("ProjectMembersList_DIV").style.display = "none";
	var form = document.forms.ProjectMembersForm;
	form.roleid.disabled = false;
	form.submitbutton.disabled = false;
}

function loadProjectMembers() {
	document.getElementById("addMembersForm").style.display = "none";
	document.getElementById("ProjectMembersList_DIV").style.display = "";
}

function checkProjectMembers(form) {
	form.action = "/AddProjectMembersList.cc";
	form.submit();
}

function deleteProjectMembers(form) {
	form.submitaction.value = "Delete";
	form.action = "/ProjectMembersListView.cc";
	form.method = "post";
	form.target = "_self";
	form.submit();
}
// --- end of block: projmem ---

// change/AddCABMember.jsp's answer, in its frame ChangeFrame: the change's approvals (the page's opener) shown again, the result's message hidden.
function changeChangeTab(tab) {
	if (window.opener) {
		window.opener.location.reload();
	}
}

function closeMessageText() {
	document.getElementById("result").className = "hide";
}

// --- block: swaplay (swapLayer: the header's presence icons of activity/EventListView.jsp, kbase/RenameTopic.jsp,
// setup/ShowCustomerDetails.jsp; the sections of jsp/Preferences.jsp, jsp/CustomSchedule.jsp, usermanagement/UserDef.jsp,
// setup/RequestTemplateListView.jsp) ---
// swapLayer(shown, hidden) shows the one and hides the other; a page may name a section it lacks (Preferences' language and
// changepass, UserDef's sform): that one is passed over.
function swapLayer(shown, hidden) {
	var show = document.getElementById(shown), hide = document.getElementById(hidden);
	if (show) show.style.display = "";
	if (hide) hide.style.display = "none";
}
// --- end of block: swaplay ---
// --- block: reportnames (the reports home's report names) ---
// reports/ReportListView.jsp (the reports home): the pointer on a report's name shows the report's details the page holds
// (content_<id>: its name, type, owner and description) beside it; the name's closeDialog (onmouseout) hides them.
function showTooltip(id) {
	var details = document.getElementById("content_" + id);
	if (details) {
		openDialog = details;
		details.style.position = "absolute";
		details.style.background = "#ffffff";
		if (window.event) {
			details.style.left = (window.event.pageX + 10) + "px";
			details.style.top = (window.event.pageY + 10) + "px";
		}
		details.style.display = "block";
	}
}
// --- end of block: reportnames ---

// --- block: listjs (the shared list component's and common pages' scripts) ---
// addToOnLoadScripts(script, win): the lists and pickers (components/jsp/table/ListTable.jsp, problem/SearchIncidents.jsp,
// problem/FilteredProblem.jsp, the mickeyclient tables, often as parent.addToOnLoadScripts from a frame) have the script
// run in the window given once it has loaded (at once if it has). Its page error stopped the rest of the caller's script
// (the request picker's PreviewFrame sizing).
function addToOnLoadScripts(script, win) {
	win = win || window;
	if (win.document.readyState == "complete") {
		win.eval(script);
	} else {
		win.addEventListener("load", function () {
			win.eval(script);
		});
	}
}
// --- end of block: listjs ---

// --- block: htmleditor (SDP_CreateHTMLArea: the HTML editor of jsp/SDNotify.jsp and the other built pages that call it on load) ---
// SDP_CreateHTMLArea(id, ...) puts the page's editor over its text area (id) as the global editor, whose text the pages read
// (editor._editor.getHTML(), editor.getHTML()), set (editor.setHTML) and focus: here the text area itself, plainly.
function SDP_CreateHTMLArea(id) {
	var area = document.getElementById(id);
	var getHTML = function () { return area.value; };
	window.editor = { _editor: { getHTML: getHTML }, getHTML: getHTML, setHTML: function (html) { area.value = html; }, focus: function () { area.focus(); } };
}
// --- end of block: htmleditor ---

// --- block: tasks (a request's tasks frame and its reply) ---
// tasks/TaskListModuleView.jsp (a request's tasks, in a frame of its page): its Delete (parent.taskDetailsOperation) posts the
// tasks checked in the frame's list (TaskDetailsForm) as TASKID, with TYPE, to tasks/TaskListBulkOperation.jsp in the frame's
// TaskFrame, once confirmed (the frame's showallconfirm text; none checked: its showalldelete text); that page tells the end in
// the frame's OperationStatus and ProImage, and the frame shows its list again.
function taskDetailsOperation(type) {
	for (var i = -1; i < window.frames.length; i++) {
		var frame = i < 0 ? window : window.frames[i], doc = frame.document, form = doc.forms.TaskDetailsForm;
		if (!form) {
			continue;
		}
		var chosen = form.querySelectorAll("input[name='checkbox']:checked");
		if (chosen.length == 0) {
			alert(doc.getElementById("showalldelete").value);
			return;
		}
		if (!confirm(doc.getElementById("showallconfirm").value)) {
			return;
		}
		var post = doc.createElement("form");
		post.method = "post";
		post.action = "/tasks/TaskListBulkOperation.jsp";
		post.target = "TaskFrame";
		post.innerHTML = '<input type="hidden" name="TYPE" value="' + type + '"><span id="OperationStatus">' + doc.getElementById("pleasewait").value
			+ '</span> <img id="ProImage" src="/images/spacer.gif">';
		chosen.forEach(function (box) {
			post.insertAdjacentHTML("beforeend", '<input type="hidden" name="TASKID" value="' + box.value + '">');
		});
		doc.body.appendChild(post);
		doc.getElementsByName("TaskFrame")[0].onload = function () {
			frame.location.reload();
		};
		post.submit();
		return;
	}
}

// jsp/SDNotify.jsp (a request's reply): its Add attachment opens the attachment window (workorder/Attachment.jsp) for the files
// of the module given (Notifications), which hands them to the form's lists (assignVal1) to be sent with the mail.
function invokeFileAttachment(module) {
	window.open("/workorder/Attachment.jsp?formName=" + document.querySelector("select[name='attach']").form.name + "&firstTime=true&component=" + module);
}
// --- end of block: tasks ---

// --- block: cmdb (the CMDB's list of CIs, cmdb/IncludeCMDBListView.jsp, and the relationship page's Search other CIs) ---
// The list framework's state of the views (stateData[view][key]), which updateState keeps and the pages read.
var stateData = updateState.views = updateState.views || {};
// The CI list's Delete calls confirmDelete(form, "?mode=listView&delete=Delete"): the CIs checked (checkbox) are posted to the
// form's action with those parameters once the page's confirmDelMsg is confirmed; with none checked its delSelectMsg says so.
var confirmChecked = confirmDelete;
confirmDelete = function (form, params) {
	if (arguments.length > 2) {
		return confirmChecked.apply(this, arguments);
	}
	if (confirmChecked(form, "checkbox", getMessageForKey("confirmDelMsg"), getMessageForKey("delSelectMsg"))) {
		form.action += params;
		form.submit();
	}
};
// asset/OtherCIRelForm.jsp (the relationship page's Search other CIs): new CMDBUtil(form) moves the CIs chosen between the
// CIs found (fromList) and those to relate (checkbox) by the form's addCIs and removeCIs; setCurrentForm keeps the form.
function CMDBUtil(form) {
	jQuery(form.addCIs).click(function () {
		jQuery("#fromList option:selected").appendTo(form.checkbox);
	});
	jQuery(form.removeCIs).click(function () {
		jQuery(form.checkbox).find("option:selected").appendTo("#fromList");
	});
}
CMDBUtil.setCurrentForm = function (form) {
	CMDBUtil.currentForm = form;
};
// The CIs found (AddRelationshipForWS.do, action=search: their names, suggestions, and ids, data) as the list's options.
document.addEventListener("DOMContentLoaded", function () {
	if (!window.jQuery) {
		return; // a page without jQuery has no such list
	}
	jQuery.fn.loadOptions = function (found) {
		var list = this.empty();
		jQuery.each(found.suggestions, function (i, name) {
			list.append(jQuery("<option>").val(found.data[i]).text(name));
		});
		return this;
	};
});
// The values of a list of several choices that constructParameters leaves out (it posts a field's value, the first chosen).
function constructHiddenParameters(form) {
	var params = "";
	jQuery(form).find("select[multiple][name]").each(function () {
		jQuery(this).find("option:selected").slice(1).each(function () {
			params += "&" + encodeURIComponent(this.parentNode.name) + "=" + encodeURIComponent(this.value);
		});
	});
	return params;
}
function truncate(text, length) {
	return text.length > length ? text.substring(0, length) + "..." : text;
}
// --- end of block: cmdb ---

// --- block: probjs (the problem's edit and close pages' Update: problem/EditPartDetails.jsp, problem/CloseProblem.jsp,
// common/AssignOwner.jsp; setup/CABDefForm.jsp's Save) ---
// selectAllFromList(list) selects all the options of a multiple list (the services and assets affected, the CAB's members),
// so that the form posts them all; a form without that list passes it over.
function selectAllFromList(list) {
	for (var i = 0; list && i < list.options.length; i++) {
		list.options[i].selected = true;
	}
}

// validateTime(form): the due and closed times (DUEBYTIME, CLOSEDTIME; 0 for none) are not before the time reported, as
// their calendars check them; else the page's text says so and the form is not posted.
function validateTime(form) {
	var texts = { DUEBYTIME: "sdp.problem.date.duedate.jserror", CLOSEDTIME: "sdp.problem.date.closeddate.jserror" };
	for (var name in texts) {
		if (form[name] && form.REPORTEDTIME && form[name].value > 0 && Number(form[name].value) < Number(form.REPORTEDTIME.value)) {
			alert(getMessageForKey(texts[name]));
			return false;
		}
	}
	return true;
}
// --- end of block: probjs ---
