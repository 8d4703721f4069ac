// The desk's own page functions that no copy holds, as plainly as their forms need them.

// change/SubmitForApproval.jsp: its Send posts the approval mail's form back to the page (SUBMIT=send).
function checkChangeApprovalForm(form) {
	form.submit();
	return false;
}
