// The dashboard page's widget scripts (dashboard/Dashboard.jsp includes this file), as plainly as the page calls them.
// The widgets themselves are drawn by the page's include (dashboard/HelpdeskDashboardWidgets.jsp).

// The page shows its widgets once ready, laid out by gridster (scripts/jquery.gridster.min.js, which the page includes) as many a
// row as the dashboard's columns (the list's data-columns); refreshWidgets (also the groups' save and the refresh timer) reloads
// each one's data.
function showWidgets() {
	var columns = parseInt(jQuery("#content-parent > ul.gridsterul").attr("data-columns"), 10) || 2;
	jQuery("#content-parent > ul.gridsterul").gridster({
		widget_margins: [5, 5],
		widget_base_dimensions: [Math.floor(jQuery("#content-parent").width() / columns) - 10, 340],
		max_cols: columns
	}).data("gridster").disable();
}

function refreshWidgets() {
	jQuery("#content-parent .widget iframe").each(function () {
		this.contentWindow.location.reload();
	});
}

// The options' Edit dashboard, Delete dashboard, Organise widgets and the New widget are of a dashboard the list lets the user edit
// (its row's Edit: its maker's or an administrator's), Share dashboard of one it lets him share (an administrator's): none for the
// desk's own (no tab active).
function DashboardPermission(user) {
	this.user = user;
	this.viewChangeEvent = function (tab) {
		var row = jQuery(document.getElementById(tab.attr("data-view")));
		jQuery(".editDashbrd, .deleteDashbrd, .addWidget, [data-name=organiseWidget]").toggle(row.find(".dsedit .sdp-glyph-edit2").length > 0);
		jQuery(".shareDashbrd").toggle(row.find(".dsshare").not(".disablesharepermission").length > 0);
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

// The answers' statuses that the page's posts (its refresh time, site and groups) read, as the servlet API names them.
var SC_RESPONSE_STATUS = {SC_OK: 200, SC_UNAUTHORIZED: 401};

// The tooltips of the page's marks are the browser's own, of their title.
jQuery.fn.uitooltip = function (options) {
	return this;
};

// Its options' Organise widgets and its New widget: the dashboard shown (the list's selected row) is organised in place, its
// widgets dragged to another place by their headers or removed (the mark each header then has), the chart widgets it does not hold (the include's
// #dashboard-chart-widgets) added from the Widget list's existing widgets, its number of columns chosen; Save configuration keeps
// them (DashBoardView.do, action=saveWidgets: the widgets by row and column, the columns), Cancel leaves them as they were.
function showCustomizationOptions(item) {
	var row = document.querySelector(".dsetnrml input[name=selected-tabs]:checked"), $bar = jQuery(".dashboardwidgetoraganise");
	if (!row || $bar.hasClass("organising")) {
		return;
	}
	$bar.removeClass("hide").addClass("organising");
	jQuery("select.max-col-field").val(jQuery("#content-parent > ul.gridsterul").attr("data-columns")).trigger("change");
	jQuery("#content-parent > ul.gridsterul > li[data-widgetid]").each(function () {
		addWidgetRemoval(this);
	});
	showExistingWidgets();
	jQuery("#content-parent > ul.gridsterul").data("gridster").enable();
}

function openAddWidgetDialog(item) {
	showCustomizationOptions(item);
	jQuery("[data-name=addandremovewidgets]").parent().addClass("open");
}

// An organised widget's header, by which it is dragged, with its name and its removal mark; its frame lets the mouse through
// meanwhile (a frame takes the moves of a drag over it).
function addWidgetRemoval(widget) {
	jQuery(widget).find("iframe").css("pointer-events", "none");
	var name = jQuery("#dashboard-chart-widgets > li[data-widgetid='" + widget.getAttribute("data-widgetid") + "']").text();
	jQuery("<div class='widget-header'><a href='javascript:void(0);' class='remove-widget'>&times;</a> <span></span></div>").prependTo(widget)
		.find("span").text(name).end().find("a").click(function () {
			jQuery(widget).removeAttr("data-widgetid");
			jQuery("#content-parent > ul.gridsterul").data("gridster").remove_widget(widget, showExistingWidgets);
		});
}

// The Widget list's existing widgets: the chart widgets the dashboard does not hold, each added to it when chosen.
function showExistingWidgets() {
	var $list = jQuery(".widget-restoremn-default ul.restore-default-widget").first().empty();
	jQuery("#dashboard-chart-widgets > li").each(function () {
		var id = this.getAttribute("data-widgetid"), name = this.textContent;
		if (jQuery("#content-parent > ul.gridsterul > li[data-widgetid='" + id + "']").length == 0) {
			jQuery("<li><a href='javascript:void(0);'></a></li>").appendTo($list).find("a").text(name).click(function () {
				var widget = jQuery("#content-parent > ul.gridsterul").data("gridster").add_widget("<li class='widget' id='chartWidget" + id + "' data-widgetid='" + id
					+ "'><iframe name='chartWidget" + id + "' src='/WidgetDetails.do?widgetId=" + id + "&hasFlashCharts=true' width='100%' height='320' frameborder='0'></iframe></li>", 1, 1);
				addWidgetRemoval(widget[0]);
				showExistingWidgets();
			});
		}
	});
	jQuery("#noWidgetMessage").toggle($list.children().length == 0);
	searchRemovedWidgets(jQuery(".search-removed-widgets"));
}

function searchRemovedWidgets($search) {
	var text = ($search.val() || "").toLowerCase();
	jQuery(".widget-restoremn-default ul.restore-default-widget").first().children().each(function () {
		jQuery(this).toggle(this.textContent.toLowerCase().indexOf(text) >= 0);
	});
}

// The Widget button opens its list anew: the search of the existing widgets cleared.
function clearFields(item) {
	jQuery(".search-removed-widgets").val("");
	searchRemovedWidgets(jQuery(".search-removed-widgets"));
}

function saveSelectedWidgetsAndConfiguration(button) {
	var row = document.querySelector(".dsetnrml input[name=selected-tabs]:checked"), form = document.createElement("form");
	var widgets = jQuery("#content-parent > ul.gridsterul > li[data-widgetid]").get().sort(function (a, b) {
		return (a.getAttribute("data-row") - b.getAttribute("data-row")) || (a.getAttribute("data-col") - b.getAttribute("data-col"));
	});
	form.method = "post";
	form.action = "/DashBoardView.do";
	var fields = [["action", "saveWidgets"], ["id", row.closest(".dsetalgn").id], ["columns", jQuery("select.max-col-field").val()]];
	widgets.forEach(function (widget) {
		fields.push(["widgetid", widget.getAttribute("data-widgetid")]);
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

function cancelConfig() {
	location.reload();
}
