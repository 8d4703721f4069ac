/*
 * A plain stand-in for the chart renderer's script FusionCharts.js (a third-party library that no
 * registry serves: npm's fusioncharts holds no such file), not the library. The build copies it to
 * webapp/scripts/, the path the pages name. It holds only what the program calls
 * (flashcharts/includes/FusionChartsRenderer.jsp): the chart (its movie, id, width, height, debug
 * mode), setDataXML and render. It draws the chart's own data plainly: the caption of its XML and,
 * for each set, its label, a bar as long as its share of the largest value, and its value.
 */
function FusionCharts(swf, id, width, height, debugMode) {
	this.id = id;
	this.width = width;
	this.xml = "<chart/>";
}

FusionCharts.prototype.setDataXML = function(xml) {
	this.xml = xml;
};

FusionCharts.prototype.render = function(elementId) {
	var chart = new DOMParser().parseFromString(this.xml, "text/xml").documentElement;
	var sets = chart.getElementsByTagName("set");
	var max = 0;
	for (var i = 0; i < sets.length; i++) {
		max = Math.max(max, Number(sets[i].getAttribute("value")));
	}
	var table = document.createElement("table");
	table.id = this.id;
	table.style.width = this.width;
	table.createCaption().appendChild(document.createTextNode(chart.getAttribute("caption") || ""));
	for (var i = 0; i < sets.length; i++) {
		var value = sets[i].getAttribute("value");
		var row = table.insertRow(-1);
		row.insertCell(-1).appendChild(document.createTextNode(sets[i].getAttribute("label")));
		var bar = document.createElement("div");
		bar.style.cssText = "background:#5b9bd5; height:12px; width:" + (max > 0 ? 100 * Number(value) / max : 0) + "%;";
		var cell = row.insertCell(-1);
		cell.style.width = "60%";
		cell.appendChild(bar);
		row.insertCell(-1).appendChild(document.createTextNode(value));
	}
	var target = document.getElementById(elementId);
	target.innerHTML = "";
	target.appendChild(table);
};
