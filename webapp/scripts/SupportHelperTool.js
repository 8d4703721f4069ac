// jsp/SupportTool.jsp (Support.do): the performance monitor's buttons. Enable asks MSPSettings.do (MSPSettingsAction) to run
// the monitor (PerformanceMonitoringSchedule) every MonitoringTimeInterval minutes with the CPU and free memory limits
// chosen, Disable to stop it; the page then says which it is and offers the other button. Its other buttons (the loggers'
// levels, the cache's data) have no server side in any part.
function enablePerformanceMonitor() {
	var query = "performanceMonitoring=true";
	[["timeInterval", "MonitoringTimeInterval"], ["CPULimit", "CPULimit"], ["FreeMemoryLimit", "FreeMemoryLimit"]].forEach(function (field) {
		query += "&" + field[0] + "=" + encodeURIComponent(document.getElementById(field[1]).value);
	});
	setPerformanceMonitor(query, true);
}

function disablePerformanceMonitor() {
	setPerformanceMonitor("performanceMonitoring=false", false);
}

function setPerformanceMonitor(query, on) {
	var req = new XMLHttpRequest();
	req.onload = function () {
		document.getElementById("responseDivForPerformanceStatus").innerHTML = document.getElementById(on
			? "sdp.support.supporttool.performancemonitorenabled" : "sdp.support.supporttool.performancemonitordisabled").innerHTML;
		document.getElementById("performanceStatusEnabled").className = on ? "hide" : "show";
		document.getElementById("performanceStatusDisabled").className = on ? "show" : "hide";
	};
	req.open("POST", "/MSPSettings.do");
	req.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	req.send(query);
}
