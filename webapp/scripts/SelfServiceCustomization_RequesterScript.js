// The requester's home page (jsp/HomePage.jsp, the self-service portal) includes this file and calls, as plainly as it
// needs them: its widgets (New request, My summary, Popular solutions, ...) laid out in numberOfColumns columns by gridster
// (scripts/jquery.gridster.min.js, which the page includes), each at the row, column and size its item names
// (data-row, data-col, data-sizex, data-sizey), a row MIN_HEIGHT high; their lists scrolled; the page's toggle.
jQuery.fn.dashboard = function (options) {
	return this.each(function () {
		var width = Math.floor(jQuery(this).width() / options.numberOfColumns) - 2 * options.CONSTANTS.MARGIN;
		jQuery(this).children("ul.gridsterul").gridster({
			namespace: options.namespace,
			widget_margins: [options.CONSTANTS.MARGIN, options.CONSTANTS.MARGIN],
			widget_base_dimensions: [width, options.CONSTANTS.MIN_HEIGHT]
		}).data("gridster").disable();
	});
};

jQuery.fn.niceScroll = function () {
	return this.css("overflow", "auto");
};

jQuery.fn.toggleSlider = function (options) {
	return this.on("click", function () {
		jQuery(this).toggleClass(options.activeClass);
	});
};
