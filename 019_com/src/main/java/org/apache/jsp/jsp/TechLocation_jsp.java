/*
 * Serves an HTML page that plots user and site locations on a map in the browser. The page context
 * is acquired at the start of each request and released in a finally block, and the JSP hooks are
 * set up once in _jspInit. The request method writes fixed head markup and styles, then lets a
 * local flag choose which map library's scripts are emitted. It prints the same flag into the page
 * so the client script takes the matching branch. The client script fills one array of marker
 * records from two location endpoints, draws the markers and saves map state in cookies.
 */
package org.apache.jsp.jsp;

import org.apache.jasper.runtime.HttpJspBase;

public final class TechLocation_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every instance of the class; it supplies the per-request page
   * contexts and the application-wide JSP context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Both fields are filled once in _jspInit and are not touched per request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Takes the EL expression factory from the JSP application context of this servlet's context,
   * and the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs releasing on destroy.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass: page context setup, a fixed sequence of writes with one
   * branch, and error handling that discards buffered output.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context hands out its writer, so the writer is
      // created for this type.
      response.setContentType("text/html");
      // Arguments after the response mean no error page URL, a session is required, an 8192-byte
      // output buffer and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the writer is kept so the catch block can reach the page's writer
      // after a failure.
      _jspx_out = out;

      // Head section: jQuery and a state-handling script, then styles that make the 40px marker a
      // white-bordered circle and give the popup a header and a contact-info strip whose list
      // starts hidden.
      out.write("<html>\n" +
"<head>\n" +
"    \t\n" +
"    \n" +
"    \n" +
"\n" +
"\t\t<script src=\"https://js.zohostatic.com/maps/v8_1_7/js/jquery.js\"></script>\n" +
"\t\t\n" +
"\t\t<script src=\"/framework/javascript/StateHandling.js?build=9408\"></script>\n" +
"\t\t<link rel=\"stylesheet\" href=\"https://css.zohostatic.com/maps/v8_1_7/styles/jquery-ui.min.css\" />\n" +
"\t\t<link rel=\"stylesheet\" href=\"https://css.zohostatic.com/maps/v8_1_7/styles/vmaps-min.css\" />\n" +
"\t\t<style>\n" +
"\t\t\t#vmaps-marker {width: 40px; height: 40px; border-radius: 50%;border: 3px solid white;}\n" +
"\t\t\t.vmap-popup {min-width:200px;}\n" +
"\t\t\t.vmap-popup .header img{width: 60px; height: 60px; float: left;border-radius: 50%;}\n" +
"\t\t\t.vmap-popup .header {padding: 5px}\n" +
"\t\t\t.vmap-popup .contact-info{border-top: 1px solid lightgray;background: #ececec;font-size:16px; font-style:italic; font-family:georgia !important;margin-top: 15px;padding: 7px;}\n" +
"\t\t\t.vmap-popup .contact-info ul{color: gray;font-size: 13px;display: none;}\n" +
"\t\t\t.vmap-popup .name{top:7px;left:10px;position:relative;}\n" +
"\t\t\t.vmap-popup .text-icon{font-size:18px;color:white;position:absolute;left:30px;top:25px;}\n");
      out.write("\t\t\t.vmap-popup .currency{top:7px;left:10px;font-size:20px;font-weight:bold;color:blue;position:relative;}\n" +
"\t\t\t.vmap-popup .activities {margin:0;background:white;}\n" +
"\t\t\t.mapboxgl-popup-content{padding: unset !important;}  \n" +
"\t\t</style>\n" +
"\t");
      		// This flag selects the server-side branch below and is also printed into the client
      		// script.
      		Boolean zoho_map = true;
      		if(zoho_map){ 
      // Vector-map branch: loads the map scripts, closes the head and opens the body with the map
      // container.
      out.write("\n" +
"\t\t<script src=\"https://js.zohostatic.com/maps/v8_1_7/js/vmaps-min.js\"></script>\n" +
"\t\t<script src=\"https://js.zohostatic.com/maps/v8_1_7/js/userData.js\"></script>\n" +
"\t\t\n" +
"\t</head>\n" +
"\t<body>\n" +
"\t\t<div id='map'></div>\n" +
"\t");
 }else{
      // Alternative branch: the Google Maps script is loaded asynchronously and calls the page's
      // initMap function by name once ready.
      out.write("\n" +
"  </head>\n" +
"  <body>\n" +
"    <div id=\"map\"></div>\n" +
"\t\t<script async defer src=\"https://maps.googleapis.com/maps/api/js?key=YOUR_GOOGLE_MAPS_API_KEY&callback=initMap&libraries=places\">\n" +
"    </script>\n" +
"\t\t");
 } 
      // zoom_val comes from the "zoom" cookie parsed as an integer, falling back to 6 when the
      // cookie is absent; for example a cookie of "9" gives 9.
      out.write("\n" +
"\t\t\n" +
"\t\t<script>\n" +
"\t\tvar zoom_val=getCookie(\"zoom\")!=null?parseInt(getCookie(\"zoom\")):6;//no i18n\n" +
"\t\t\n" +
"\t\t\t\tvar map;var infowindow;var prevMarker;var centre ; \n" +
"\t\tvar zoho_map=");
      // A Boolean prints as true or false, which is a valid JavaScript literal for the client
      // variable.
      out.print(zoho_map);
      // escapeHtml replaces & first so the entities added by the later replacements are not
      // escaped again. Both requests use async:false, so tech_array is complete before the map
      // code below runs. The profile picture URL gets the load time's seconds (0 to 59) appended
      // as a query string. A missing mobile or email is shown as '-'.
      out.write(";\n" +
"\t\tvar tech_array=[];\t\t\t\n" +
"\t\tfunction escapeHtml(s){return String(s).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;').replace(/'/g,'&#39;');}//no i18n\n" +
"\t\tvar currentdate=new Date();\n" +
"\t\tvar url='/api/v3/userlocations';//NO I18N\n" +
"\t\t\tdata = \"\";\n" +
"\t\t\tjQuery.ajax({\n" +
"\t\t\t\ttype: \"GET\", // No i18n\n" +
"\t\t\t\tasync:false,\n" +
"\t\t\t\tdata:data,\n" +
"\t\t\t\turl: url,\n" +
"\t\t\t\tsuccess: function (result) {\n" +
"\t\t\t\t\tvar length=result.userlocations.length;\n" +
"\t\t\t\t\tfor (var i=0;i<length;i++){\n" +
"\t\t\t\t\t\tvar user=result.userlocations[i];\n" +
"\t\t\t\t\t\tvar lat=user.latitude;\n" +
"\t\t\t\t\t\tvar imgurl='/api/v3/profile_pic/'+user.id+\"?\"+ currentdate.getSeconds();//no i18n\n" +
"\t\t\t\t\t\tvar lon=user.longitude;\n" +
"\t\t\t\t\t\tvar icon='/api/v3/profile_pic/'+user.id+\"?\"+ currentdate.getSeconds();//no i18n\n" +
"\t\t\t\t\t\tvar name=user.user_details.name;\n" +
"\t\t\t\t\t\tvar mobile=user.user_details.mobile;\n" +
"\t\t\t\t\t\tvar emailid=user.user_details.email_id;\n" +
"\t\t\t\t\t\tif(mobile==undefined||mobile==null)\n" +
"\t\t\t\t\t\t{\n" +
"\t\t\t\t\t\t\tmobile='-';\n" +
"\t\t\t\t\t\t}\n" +
"\t\t\t\t\t\tif(emailid==undefined||emailid==null)\n" +
"\t\t\t\t\t\t{\n" +
"\t\t\t\t\t\t\temailid='-';\n" +
"\t\t\t\t\t\t}\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t\tif(lon!=null&&lon!=\"0\"&&lat!=null&&lat!=0){\n" +
"\t\t\t\t\t\tvar upd_time=user.updated_on.display_value;\n" +
"\t\t\t\t\t\tvar tech={\"name\":\"\"+name,\"lat\":\"\"+lat,\"lon\":\"\"+lon,\"imgUrl\":\"\"+imgurl,\"icon\":\"\"+icon,\"upd_time\":\"\"+upd_time,\"mobile\":\"\"+mobile,\"emailid\":\"\"+emailid};//no i18n\n");
      // Entries whose coordinates are null or zero are skipped. `lon!="0"` uses loose equality, so
      // both 0 and "0" are excluded. Sites use one fixed image and show '-' for mobile, email and
      // update time.
      out.write("\t\t\t\t\t\ttech_array.push(tech);\n" +
"\t\t\t\t\t\t}\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t}\n" +
"\t\t\t\t\t\n" +
"\t\t\t\t}\n" +
"\n" +
"\t\t\t});\n" +
"\t\t url='/api/v3/sites';//NO I18N\n" +
"\t\t\tdata = \"\";\n" +
"\t\t\tjQuery.ajax({\n" +
"\t\t\t\ttype: \"GET\", // No i18n\n" +
"\t\t\t\tasync:false,\n" +
"\t\t\t\tdata:data,\n" +
"\t\t\t\turl: url,\n" +
"\t\t\t\tsuccess: function (result) {\n" +
"\t\t\t\t\tvar length=result.sites.length;\n" +
"\t\t\t\t\tfor (var i=0;i<length;i++){\n" +
"\t\t\t\t\t\tvar site=result.sites[i];\n" +
"\t\t\t\t\t\tvar lat=site.latitude;\n" +
"\t\t\t\t\t\tvar imgurl='/custom/customimages/businessservice_citype.png';//no i18n\n" +
"\t\t\t\t\t\tvar lon=site.longitude;\n" +
"\t\t\t\t\t\tvar icon='/custom/customimages/businessservice_citype.png';//no i18n\n" +
"\t\t\t\t\t\tvar name=site.name;\n" +
"\t\t\t\t\t\tif(lon!=null&&lon!=\"0\"&&lat!=null&&lat!=0){\n" +
"\t\t\t\t\t\tvar tech={\"name\":\"\"+name,\"lat\":\"\"+lat,\"lon\":\"\"+lon,\"imgUrl\":\"\"+imgurl,\"icon\":\"\"+icon,\"upd_time\":\"-\",\"mobile\":\"-\",\"emailid\":\"-\"};//no i18n\n" +
"\t\t\t\t\t\ttech_array.push(tech);\n" +
"\t\t\t\t\t\t}\n" +
"\t\t\t\t\t\t\n" +
"\t\t\t\t\t}\n" +
"\t\t\t\t\t\n" +
"\t\t\t\t}\n" +
"\n" +
"\t\t\t});\n" +
"\t\t\t\n" +
"\t\t\tif(zoho_map){\n" +
"\t\t\tVectorUtil.getMap();\n" +
"\t\t\tVectorUtil.map.on('style.load', function() {\n" +
"\t\t\t\tif(tech_array.length>0){\n" +
"\t\t\t\tVectorUtil.plotMarkers(tech_array);\n" +
"\t\t\t\t}\n" +
"\t\t\t});\n" +
"\t\t\tVectorUtil.map.on('zoom', function (e) {\n");
      // Each zoom change is written to the "zoom" cookie, which the next page load reads as its
      // starting zoom. plotMarker shows the first letter of the name over "Circle.png" only when
      // the record has no icon. It stores the marker, records its coordinates and attaches the
      // popup. setPopupDetails escapes every value before inserting it into the popup HTML, then
      // adds the marker to the map.
      out.write("\t\t\tzoom_val=VectorUtil.map.getZoom();\n" +
"\t\t\tsetCookie(\"zoom\",zoom_val);//no i18n\n" +
"\t\t});\n" +
"\t\t\t\n" +
"\t\t\tVectorUtil.plotMarker = function(geoJson){\n" +
"\n" +
"\t\t\t\tvar el = document.createElement('div');\n" +
"\t\t\t\tel.id = 'vmaps-marker';\n" +
"\n" +
"\t\t\t\tif (!geoJson.icon){\n" +
"\t\t\t\t\tgeoJson.icon = \"Circle.png\";//no i18n\n" +
"\t\t\t\t\tel.innerHTML = \"<span style='color:white;margin-left:17px;line-height:38px;'>\"+escapeHtml(geoJson.name[0])+\"</span>\"; // No I18N\n" +
"\t\t\t\t}\n" +
"\n" +
"\t\t\t\tel.style.backgroundImage = \"url(\"+geoJson.icon+\")\";  // No I18N\n" +
"\n" +
"\t\t\t\tVectorUtil.markers[geoJson.id] = new mapboxgl.Marker(el, {offset:[-0, -20]}).setLngLat([geoJson.lon, geoJson.lat]);\n" +
"\t\t\t\tVectorUtil.coordinates.push([geoJson.lon, geoJson.lat]);\n" +
"\t\t\t\tVectorUtil.setPopupDetails(geoJson);\n" +
"\t\t\t};\n" +
"\t\t\tVectorUtil.setPopupDetails = function (geoJson){\n" +
"\t\t\t\tvar textIcon = geoJson.icon === \"Circle.png\" ? '<span class=\"text-icon\">'+escapeHtml(geoJson.name[0])+'</span>' : \"\";//no i18n\n" +
"\t\t\t\tpopupDiv = '<div class=\"vmap-popup\"><div class=\"header\"><img src=\"'+escapeHtml(geoJson.icon)+'\">'+textIcon+'<span class=\"name\">'+escapeHtml(geoJson.name)+'</span><br><br><span class=\"currency\"></span></div>'\n");
      // showData collapses every contact list and resets its background before expanding the
      // clicked one, so at most one list is open at a time. In the alternative branch, initMap
      // centres the map on the first record of tech_array, so it expects at least one record. It
      // then creates one marker per record with a popup that shows the contact list expanded.
      out.write("\t\t\t\t\t+ '<div onclick=\"VectorUtil.showData(this)\" class=\"contact-info\"><span>Contact Info</span><ul><li>Mobile no: '+escapeHtml(geoJson.mobile)+'</li><li>Email : '+escapeHtml(geoJson.emailid)+'</li><li>Location Updated on: '+escapeHtml(geoJson.upd_time)+'</li></ul></div></div>';//no i18n\n" +
"\n" +
"\t\t\t\tVectorUtil.markers[geoJson.id].setPopup(new mapboxgl.Popup({offset: [-0, -40]}).setHTML(popupDiv)).addTo(VectorUtil.map);\n" +
"\t\t\t};\n" +
"\t\t\tVectorUtil.showData = function (obj){\n" +
"\t\t\t\t$('.contact-info ul').hide();\n" +
"\t\t\t\t$('.contact-info').css(\"background\", \"#ececec\");//no i18n\n" +
"\t\t\t\t$(obj).find(\"ul\").show();\n" +
"\t\t\t\t$(obj).css(\"background\", \"white\");//no i18n\n" +
"\t\t\t};\n" +
"\t\t\t}\n" +
"\t\t\telse{\n" +
"      function initMap() {\n" +
"\t\t  \n" +
"        map = new google.maps.Map(document.getElementById('map'), {\n" +
"          zoom: zoom_val,\n" +
"          center: new google.maps.LatLng(tech_array[0].lat, tech_array[0].lon),\n" +
"          mapTypeId: 'roadmap'//no i18n\n" +
"        });\n" +
"\n" +
"        // Create markers.\n" +
"        tech_array.forEach(function(tech) {\n" +
"\t\t\n" +
"        var contentString = '<div class=\"mapboxgl-popup-content\"><div class=\"vmap-popup\"><div class=\"header\"><img src=\"'+escapeHtml(tech.icon)+'\"><span class=\"name\">'+escapeHtml(tech.name)+'</span><br><br><br><span class=\"currency\"></span></div><div class=\"contact-info\" style=\"background: white;\"><span>Contact Info</span><ul style=\"display: block;\"><li>Mobile no: '+escapeHtml(tech.mobile)+'</li><li>Email : '+escapeHtml(tech.emailid)+'</li><li>Location Updated on: '+escapeHtml(tech.upd_time)+'</li></ul></div></div></div>';\n");
      // Icons are scaled to 40 by 40 pixels. A click closes the previously opened window before
      // opening a new one. prevMarker and infowindow then point to the same window, so one popup
      // is shown at a time.
      out.write("\t\tvar image = {\n" +
"  url: tech.icon,\n" +
"  scaledSize: new google.maps.Size(40, 40)\n" +
"};\n" +
"/*var image = {\n" +
"    url: tech.icon,\n" +
"    // This marker is 20 pixels wide by 32 pixels high.\n" +
"    size: new google.maps.Size(20, 32),\n" +
"    // The origin for this image is (0, 0).\n" +
"    origin: new google.maps.Point(0, 0),\n" +
"    // The anchor for this image is the base of the flagpole at (0, 32).\n" +
"    anchor: new google.maps.Point(0, 32)\n" +
"  };*/\n" +
"         \n" +
"          var marker = new google.maps.Marker({\n" +
"            position: new google.maps.LatLng(tech.lat, tech.lon),\n" +
"            icon: image,\n" +
"            map: map\n" +
"          });\n" +
"\t\t  marker.addListener('click', function() {//no i18n\n" +
"\t\t\t  if(prevMarker !== undefined && prevMarker !== null)\n" +
"\t\t\t{\n" +
"\t\t\t\tprevMarker.close();\n" +
"\t\t\t}\n" +
"\t\t\t  if(infowindow != null)\n" +
"\t\t\t{\n" +
"\t\t\tinfowindow.close();\n" +
"\t\t\t}\n" +
"\t\t\tinfowindow = new google.maps.InfoWindow({\n" +
"\t\t\tcontent: contentString\n" +
"\t\t\t});\n" +
"          infowindow.open(map, marker);\n" +
"\t\t  prevMarker=infowindow;\n" +
"        });\n" +
"        });\n" +
" map.addListener('center_changed', function() {//no i18n\n");
      // On every centre change, centre holds the centre as a "lat, lng" string and the latitude
      // and longitude are written to cookies; zoom changes update zoom_val and its cookie.
      out.write("    centre=map.center.lat()+\", \"+map.center.lng();\n" +
"\tsetCookie(\"lat\",map.center.lat());//no i18n\n" +
"\tsetCookie(\"lon\",map.center.lng());//no i18n\n" +
"  });\n" +
"  map.addListener('zoom_changed', function() {//no i18n\n" +
"    zoom_val=map.zoom;\n" +
"\tsetCookie(\"zoom\",zoom_val);//no i18n\n" +
"  });\n" +
"\t\t\t}}\n" +
"\t\t\t\n" +
"\t\t</script>\n" +
"\t\t\n" +
"\t</body>\n" +
"</html>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable first clears the buffered
      // output so partial markup is not sent, ignoring an IOException from clearing. It is then
      // passed to the page context for error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
