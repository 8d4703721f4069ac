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

// Requests (helper requests): the resolution form's Save and Add to Solutions posts the resolution as its Save does (the action
// then opens the new solution's form with it).
var checkWOResAndSaveAsSolution = validateWOResSave;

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
// value, $Val(id, value) sets it.
function $ID(id) {
	return document.getElementById(id);
}

function $Val(id, value) {
	if (arguments.length > 1) {
		$ID(id).value = value;
	}
	return $ID(id).value;
}

// setup/ArchiveSettings.jsp, SolSettings.jsp: Cancel shows the settings as saved again.
function loadSettingsForCancel() {
	location.href = location.href;
}

// setup/RequestTemplateListView.jsp (the request templates), setup/AccountDef.jsp: a list's Delete goes on when some of its
// boxes (boxName) are checked and the question (confirmText) is answered yes; with none checked, noneText is shown.
function confirmDelete(form, boxName, confirmText, noneText) {
	if (form.querySelector("input[name='" + boxName + "']:checked") == null) {
		alert(noneText);
		return false;
	}
	return confirm(confirmText);
}
