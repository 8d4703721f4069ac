// The dashboard page's functions that no copy holds, as plainly as its links need them (dashboard/Dashboard.jsp).

// Its Dashboard settings shows the dashboards' list (dashboard/DashboardViewList.jsp, in the page).
function showSettingsDialog(item) {
	document.getElementById("dashboard-settings-dialog").style.display = "";
}

// The list's Edit opens the form of the dashboard of its row (the row's id: DashboardView_<id>), its Delete deletes it.
function editView(item) {
	location.href = "/DashBoardView.do?action=editView&id=" + item.closest(".dsetalgn").id;
}

function deleteView(item) {
	if (confirm(document.querySelector("#delete-confirmation-template p").textContent)) {
		var form = document.createElement("form");
		form.method = "post";
		form.action = "/DashBoardView.do?action=deleteView&id=" + item.closest(".dsetalgn").id;
		document.body.appendChild(form);
		form.submit();
	}
}

// Its options' Edit dashboard and Delete dashboard: the same, of the dashboard shown (the list's selected row).
function editCurrentView(item) {
	editView(document.querySelector(".dsetnrml input[name=selected-tabs]:checked"));
}

function deleteCurrentView(item) {
	deleteView(document.querySelector(".dsetnrml input[name=selected-tabs]:checked"));
}

// The page's tabs: one a dashboard of the list, each opening it as the user's dashboard. The page asks for them once
// jQuery is ready, and puts its current dashboard's tab last among those shown (replaceLast: from the "more" list).
function renderDashboardViewTabs() {
	var tabs = document.getElementById("view-listing");
	document.querySelectorAll(".dsetnrml .dsetalgn").forEach(function (row) {
		var tab = document.createElement("li"), link = document.createElement("a");
		tab.setAttribute("data-view", row.id);
		tab.setAttribute("data-viewid", row.id);
		link.href = "/DashBoardView.do?action=switchView&id=" + row.id;
		link.textContent = row.querySelector(".dashboard-name").textContent;
		tab.appendChild(link);
		tabs.appendChild(tab);
	});
	return jQuery.extend(jQuery(tabs), { replaceLast: function (tab) { jQuery(tabs).append(tab.filter(".dropdown-menu2 li")); } });
}

// Its options' Share dashboard (of the dashboard shown) and the list's share mark of a row (an administrator's, inline): the
// sharing page of that dashboard (dashboard/DashboardSharing.jsp, its listingData: the row's id, name, whether the user made it
// and whether it is public, data-perm) shown in the page (inline: under the row); its Save keeps the option chosen
// (saveShareInfo), its Cancel closes it.
function openShareDialogForCurrentView(item) {
	var row = document.querySelector(".dsetnrml input[name=selected-tabs]:checked");
	if (row) {
		showShareOptions(row, "dialog");
	}
}

function showShareOptions(item, at) {
	var row = item.closest(".dsetalgn"), perm = parseInt(row.querySelector("[data-perm]").getAttribute("data-perm"), 10);
	var view = {id: row.id, name: row.querySelector(".dashboard-name").textContent, created_by: {id: perm & 4 ? sdp_user.LOGGEDIN_USERID : 0},
		shared_to_all_tech: (perm & 3) == 2, isshared: (perm & 3) == 3};
	var box = document.getElementById("dashboard-share-dialog") || document.body.appendChild(document.createElement("div"));
	box.id = "dashboard-share-dialog";
	if (at == "inline") {
		row.parentNode.insertBefore(box, row.nextSibling);
	}
	jQuery.get("/dashboard/DashboardSharing.jsp", {listingData: JSON.stringify(view), at: at}, function (page) {
		jQuery(box).html(page);
		jQuery(box).find(".save-share").click(function () {
			saveShareInfo(jQuery("#dashboardSharingConfig"), view.name, closeDialog);
		});
		jQuery(box).find(".cancel-share").click(closeDialog);
		openDialog = box;
		box.style.display = "block";
	});
}

// The sharing page's Save: public to all technicians (share-opt 1) or not (DashBoardView.do, action=share), then the page shown
// again; the technicians and roles of "shared" have no table in any part and are not kept.
function saveShareInfo(container, name, done) {
	var form = document.createElement("form"), option = container.find("input[name=share-opt]:checked").val();
	form.method = "post";
	form.action = "/DashBoardView.do?action=share&id=" + container.attr("data-dashboardviewid") + "&share-opt=" + option;
	document.body.appendChild(form);
	done();
	form.submit();
}

// The sharing page's start: the technicians' and roles' fields shown while "shared" is chosen.
function setInitialSharingOptions(container, module, shareInfo) {
	container.find("input[name=share-opt]").change(function () {
		showCurrentShareOptionNote(container);
	});
}

function showCurrentShareOptionNote(container) {
	container.find(".dashboardShared").toggleClass("hide", container.find("input[name=share-opt]:checked").val() != "0");
}

// The technicians the sharing page may share with (all, by site, group and role), which it gives when it starts.
function TechnicianSelect2(technicians, siteTechnicians, groupTechnicians, roleTechnicians) {
	this.technicians = technicians;
	this.siteTechnicians = siteTechnicians;
	this.groupTechnicians = groupTechnicians;
	this.roleTechnicians = roleTechnicians;
}
