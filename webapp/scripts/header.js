// The header of the pages that hold its templates (jsp/HomePage.jsp and its siblings): the tabs, the quick actions, the
// request catalog buttons and the search, drawn from the page's Handlebars templates (sdp-header, sdp-header1) with the
// header's data (/servlet/AJaxServlet?action=GetHeaderDetails) into the page's header-placeholder.

// {{i18n "key" arg ...}}: the text of the key in the desk's script texts (scripts/i18n/base_prop.js), its {0}, {1} ...
// replaced by the arguments; a key without text is shown as it is.
Handlebars.registerHelper("i18n", function (key) {
	var args = Array.prototype.slice.call(arguments, 1, -1);
	var text = window.base_prop && base_prop[key] != null ? base_prop[key] : key == null ? "" : String(key);
	return text.replace(/\{(\d+)\}/g, function (all, i) {
		return args[i] != null ? args[i] : all;
	});
});

// (compare a b): a equals b; (compare a op b): a op b.
Handlebars.registerHelper("compare", function (a, op, b) {
	if (arguments.length < 4) {
		return a == op;
	}
	switch (op) {
	case "||": return a || b;
	case "&&": return a && b;
	case "!=": return a != b;
	case "<": return a < b;
	case ">": return a > b;
	case "<=": return a <= b;
	case ">=": return a >= b;
	default: return a == b;
	}
});

function drawHeader(data) {
	// the tab of the page (the page's selected_tab, the tab's text) is marked; the search looks first in its module, else in
	// the first (the requests)
	var tab = window.selected_tab;
	data.current_tab = "home";
	(data.modules.items || []).forEach(function (module) {
		// the data names a tab by its text (title)
		if (module.i18n_key == null) {
			module.i18n_key = module.title;
		}
		module.is_selected = module.title == tab;
		if (module.is_selected) {
			data.current_tab = String(module.title).toLowerCase();
		}
	});
	// the searches no action answers (the projects', the archived requests') are not offered
	var searchItems = data.search_items && data.search_items.items || [];
	searchItems = searchItems.filter(function (item) {
		return item.id != "projects" && item.id != "arcrequests";
	});
	if (data.search_items) {
		data.search_items.items = searchItems;
	}
	data.current_search = searchItems.length ? searchItems[0].i18n_key : "";
	searchItems.forEach(function (item) {
		if (item.id == data.current_tab) {
			data.current_search = item.i18n_key;
		}
	});
	data.search_text = window.search_text || "";
	// the quick actions' sections, one column each
	if (data.quick_actions_menu && data.quick_actions_menu.items) {
		data.quick_actions_menu.col = data.quick_actions_menu.items.map(function (section) {
			return { items: [section] };
		});
	}
	var html = Handlebars.compile(document.getElementById("sdp-header").innerHTML)(data)
		+ Handlebars.compile(document.getElementById("sdp-header1").innerHTML)(data);
	document.getElementById("header-placeholder").innerHTML = html;
	searchItems.forEach(function (item) {
		if (item.i18n_key == data.current_search) {
			setSearchAction(item.id);
		}
	});
	// the MSP pages' account chooser, which the page writes hidden below the templates (mspHeaderIncl), shown in the header
	jQuery("#mspHeaderIncl").appendTo("#header-placeholder").show();
}

// The search of problems, changes and users is FDSearchNAction's (SearchN.do has none for them).
function setSearchAction(id) {
	var form = document.forms.SearchNForm;
	if (form) {
		form.action = id == "problems" || id == "changes" || id == "admin" ? "/FDSearchN.do" : "/SearchN.do";
	}
}

jQuery.getJSON("/servlet/AJaxServlet?action=GetHeaderDetails", drawHeader);

// The search's module chosen (its text, as the search's form posts it to SearchN.do in selectName).
function selectedSearchItem(name, id) {
	var form = document.forms.SearchNForm;
	jQuery(form).find("input[name=selectName], input[name=selectedName]").val(name);
	setSearchAction(id);
	jQuery("#globalSearchItems > li").removeClass("selected").filter(function () {
		return this.getAttribute("name") == name;
	}).addClass("selected");
	form.searchText.focus();
}

// The search posts only something to search for.
function validateGlobalSearch(form) {
	return jQuery.trim(form.searchText.value) != "";
}

// The recent items' menu: the user's recent items (GetRecentItems) drawn with the page's recent-items template.
function getRecentItems() {
	jQuery.getJSON("/servlet/AJaxServlet?action=GetRecentItems", function (items) {
		jQuery("#recentitems").html(Handlebars.compile(document.getElementById("recent-items").innerHTML)({ items: items }));
	});
}


// The user menu's picture (in no copy): the picture chosen (openFilePic: the form's file field profilepic) is uploaded to the
// v3 API's profile_pic (saveProfilePic), Delete removes it (deleteProfilePic); the picture's Edit and Delete show while the
// mouse is over it (showProfilePicOptions, toggleProfilePicOptions).
function openFilePic() {
	document.getElementById("profilepic").click();
}

function saveProfilePic() {
	var data = new FormData();
	data.append("profilepic", document.getElementById("profilepic").files[0]);
	jQuery.ajax({ url: "/api/v3/profile_pic", type: "POST", data: data, processData: false, contentType: false, complete: showProfilePic });
}

function deleteProfilePic() {
	jQuery.ajax({ url: "/api/v3/profile_pic", type: "DELETE", complete: showProfilePic });
}

// The picture as the API has it now, in the menu and on its button: shown where the user has one, else the place to add one.
function showProfilePic() {
	var img = document.getElementById("userPrImg"), src = img.src.replace(/\?.*/, "") + "?" + new Date().getTime();
	img.onload = function () {
		jQuery(".prp-circle-lx, #prIconUpdated").show();
		jQuery("#uploadUserPrImg, #prIcon").hide();
	};
	img.onerror = function () {
		jQuery(".prp-circle-lx, #prIconUpdated").hide();
		jQuery("#uploadUserPrImg, #prIcon").show();
	};
	img.src = src;
	jQuery("#prIconUpdated img").attr("src", src);
}

function showProfilePicOptions() {
	jQuery("#editDelProPic").show();
}

function toggleProfilePicOptions() {
	jQuery("#editDelProPic").hide();
}

// The header's message of the server's port (nio_port_msg): its Close (deleteNIOPortFile, in no copy) asks the server to forget
// the port's file (AJaxServlet deleteNIOFile) and hides the message.
function deleteNIOPortFile() {
	jQuery.post("/servlet/AJaxServlet", { action: "deleteNIOFile" });
	jQuery("#nio_port_msg").hide();
}
