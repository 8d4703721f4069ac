// The admin pages' header menus (the admin home's and setup/SetUpWizard.jsp's Jump to and Help, the error logs' ...):
// jQuery(menu).QuickActionsMenu({selector, list, activeClass}) opens or closes the menu's list when its title (selector) is
// clicked.
jQuery.fn.QuickActionsMenu = function (options) {
	var menu = this;
	jQuery(options.selector).click(function () {
		jQuery(options.list).toggle();
		menu.toggleClass(options.activeClass);
	});
	return this;
};
