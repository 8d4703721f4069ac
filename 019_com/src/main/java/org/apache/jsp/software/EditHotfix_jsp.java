package org.apache.jsp.software;

    /**
     * The servlet for the EditHotfix page. HttpJspBase handles the init and destroy calls and
     * forwards them to _jspInit and _jspDestroy.
     */
    public final class EditHotfix_jsp extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

      /**
       * The factory is looked up once, when the class loads, and shared by all instances of the
       * page.
       */
      private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory
          .getDefaultFactory();
      /**
       * This map is returned as is by getDependants, so a change made by any caller is seen by
       * every later call. It holds one entry per put in the static block below.
       */
      private static java.util.Map<String, Long> _jspx_dependants = new java.util.HashMap<>(15);
      /**
       * Each pool reuses tag handler instances for one tag with one exact attribute set. In the
       * field name, _005f stands for '_' and _0026 for '&', so the name lists the tag prefix, the
       * tag and its attribute names. Uses of the same tag with different attribute sets cannot
       * share a pool, which is why html:select has three pools.
       */
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
      private javax.el.ExpressionFactory _el_expressionfactory;
      private org.apache.tomcat.InstanceManager _jsp_instancemanager;

      // Included fragments and their last-modified timestamps
      static {
        // Timestamps are milliseconds since the epoch. Paths with "/software/../" are resolved
        // from this page's directory, so moving the page changes what they point at.
        _jspx_dependants.put("/software/../jsp/SDPIncludes.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../asset/ListViewRange.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../asset/OperationStatus.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Leftnav.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Header.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
        _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
        _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Footer.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
      }

      /**
       * The container uses this map, via JspSourceDependent, to compare each fragment's recorded
       * timestamp with the file on disk and decide whether this page is out of date.
       */
      public java.util.Map<String, Long> getDependants()
      {
        return _jspx_dependants;
      }

      /**
       * HttpJspBase calls this once, before the first request. Every pool, the expression factory
       * and the instance manager must be set here, or the first tag or expression that uses them
       * fails with a null reference.
       */
      public void _jspInit()
      {
        // Each pool is built from this servlet's configuration, so every pool on the page is set
        // up the same way.
        this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        // There is one expression factory per web application, taken from the application context
        // of this servlet context and shared by every page in it.
        this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // Tag handlers are created through this manager rather than with plain constructors, so
        // they are created the same way as other container-managed objects.
        this._jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory
            .getInstanceManager(getServletConfig());
      }

      /**
       * HttpJspBase calls this once, when the page is unloaded. Every pool created in _jspInit
       * needs a matching release call here, or its pooled handlers are never released. The pools
       * do not depend on each other, so the order of the calls does not matter.
       */
      public void _jspDestroy()
      {
        this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        this._005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
        this._005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
        this._005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
        this._005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
        this._005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
        this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty.release();
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
        this._005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.release();
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange.release();
        this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
        this._005fjspx_005ftagPool_005fmsp_005fisMSP.release();
      }
    }
