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
