// The dashboard page's widget scripts (dashboard/Dashboard.jsp includes this file), as plainly as the page calls them.
// The widgets themselves are drawn by the page's include (dashboard/HelpdeskDashboardWidgets.jsp).

// The page shows its widgets once ready, laid out by gridster (scripts/jquery.gridster.min.js, which the page includes) two a
// row; refreshWidgets (also the groups' save and the refresh timer) reloads each one's data.
function showWidgets() {
	jQuery("#content-parent > ul.gridsterul").gridster({
		widget_margins: [5, 5],
		widget_base_dimensions: [Math.floor(jQuery("#content-parent").width() / 2) - 10, 340]
	}).data("gridster").disable();
}

function refreshWidgets() {
	jQuery("#content-parent .widget iframe").each(function () {
		this.contentWindow.location.reload();
	});
}

// The options' Edit dashboard and Delete dashboard are of a dashboard of the list: none for the desk's own (no tab active).
function DashboardPermission(user) {
	this.user = user;
	this.viewChangeEvent = function (tab) {
		jQuery(".editDashbrd, .deleteDashbrd").toggle(tab.length > 0);
	};
}

function updateActiveDashboardMetaData(viewId) {
	jQuery("#activeViewId").val(viewId);
}

// The dashboards' list in the settings (#sortable-views): its rows are put in another order by dragging them.
jQuery.fn.sortable = function (options) {
	return this.each(function () {
		var list = this, dragged = null;
		jQuery(list).children().attr("draggable", "true");
		list.addEventListener("dragstart", function (event) {
			dragged = event.target.closest("#" + list.id + " > *");
		});
		list.addEventListener("dragover", function (event) {
			event.preventDefault();
		});
		list.addEventListener("drop", function (event) {
			var target = event.target.closest("#" + list.id + " > *");
			event.preventDefault();
			if (dragged && target && target !== dragged) {
				list.insertBefore(dragged, target);
			}
		});
	});
};

// The widgets' panels and that list scroll in the browser's own scroll bars; getNiceScroll().hide() hides a panel's bars.
jQuery.fn.niceScroll = function (options) {
	return this.css("overflow", "auto");
};

jQuery.fn.getNiceScroll = function () {
	var panels = this;
	return { hide: function () { panels.css("overflow", "hidden"); } };
};
