// The MSP pages' account chooser (the select #__persistentAccountId__select that AccountTag writes), in no copy: written
// plainly from its callers. The tag's page script calls __add__accountChangeEvent() once the chooser's options and value
// are in, and sets the variables and functions read here (getValidateFunction, preSubmitFunction, submitOnChange); the
// pages call __persistentAccountId__change__event() when another account is chosen.

// The account shown when the page opened: a change that the page's check refuses goes back to it.
var __persistentAccountId__shown = null;

function __add__accountChangeEvent() {
	var sel = document.getElementById('__persistentAccountId__select');
	__persistentAccountId__shown = sel == null ? null : sel.value;
}

// The account chosen is sent with the chooser's form (persistentAccountId), which the page and ThreadLocalFilter read.
function __persistentAccountId__change__event() {
	var sel = document.getElementById('__persistentAccountId__select');
	var check = getValidateFunction();
	if (typeof check == 'function' && !check(sel.value)) {
		sel.value = __persistentAccountId__shown;
		return;
	}
	if (typeof window[preSubmitFunction] == 'function') {
		window[preSubmitFunction](sel.value);
	}
	if (submitOnChange) {
		sel.form.submit();
	}
}
