package com.adventnet.webclient.components.toolbar.di;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.util.FrameWorkUtil;
import com.adventnet.webclient.util.XmlTreeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* This class (ToolbarUtilTag) is used for rendering the Toolbar MVC Component,which
* is defined in the configuration file. It takes the following attributes :-
*	   <li>toolbarIdVar<li>
*	   <li>confFile<li>
*	   <li>toolbarVar<li>
*	   <li>toolbarVarScope<li>
*	   <li>toolbarIdListVar<li>
*	   <li>toolbarListVar<li>
*	   <li>toolbarListScope<li>
*
* ToolbarUtilTag is responsible is for creating an XmlTreeModel object (for each child element of the root) for the provided File
* and storing it in a map. It then uses the map and populates the model for the provided toolbarId.
* It also populates the models for all the toolbarIds in toolbarIdListVar.
*/
public class ToolbarUtilTag extends TagSupport{

	private String toolbarIdVar=null;
	private String toolbarVar=null;
	private String toolbarVarScope="page";
	private String toolbarIdListVar=null;
	private String toolbarListVar=null;
	private String toolbarListScope="page";
	private String confFile="null";
	private HashMap modelMap=null;
	private FrameWorkUtil util=null;   
	 
	/**
	 * Sets the name of the variable holding the toolbarId
	 */
	public void setToolbarIdVar(String toolbarIdVar){
		this.toolbarIdVar=toolbarIdVar;
	}

	public String getToolbarIdVar(){
		return toolbarIdVar;
	}

	public void setToolbarVar(String toolbarVar){
		this.toolbarVar=toolbarVar;
	}

	public String getToolbarVar(){
		return toolbarVar;
	}

	public void setToolbarVarScope(String toolbarVarScope){
		this.toolbarVarScope=toolbarVarScope;
	}

	public String getToolbarVarScope(){
		return toolbarVarScope;
	}

	public void setToolbarListVar(String toolbarListVar){
		this.toolbarListVar=toolbarListVar;
	}

	public String getToolbarListVar(){
		return toolbarListVar;
	}

	public void setToolbarListScope(String toolbarListScope){
		this.toolbarListScope=toolbarListScope;
	}

	public String getToolbarListScope(){
		return toolbarListScope;
	}
	
	public void setConfFile(String confFile){
		this.confFile=confFile;
	}

	public String getConfFile(){
		return confFile;
	}

	public void setToolbarIdListVar(String toolbarIdListVar){
		this.toolbarIdListVar=toolbarIdListVar;
	}
	
	/**
	 * Creates an Instance of ToolbarUtilTag class
	 */
	public ToolbarUtilTag()
	{
		util = FrameWorkUtil.getInstance();
	}
/**
 * At the start of the Tag it creates the models for the conf file, if not already present,
 * and stores them in the session under a key built from the conf file name.
 * It also updates the model for the provided toolbarId
 */
	public  int doStartTag() throws JspTagException{
		
		HttpSession session=pageContext.getSession();
		// Models are cached in the session under a key that includes confFile, so each session
		// parses the file once and later edits to the file go unseen.
		modelMap=(HashMap)session.getAttribute("ToolbarModels_"+confFile);
		
		if(modelMap==null){
			modelMap=new HashMap();
		
		try
		  {
                         // The mapping is registered before parsing so that the toolbar DOCTYPE
                         // resolves to the DTD on the classpath.
                         util.registerDtdMapping("-//AdventNet , Inc.//DTD Web Client Framework 1.0 - Toolbar //EN","com/adventnet/webclient/dtds/toolbar.dtd");
		  }
		  catch(Exception ce)
		  {
			ce.printStackTrace();
		    	throw new JspTagException(ce.getMessage());
		  }

		Thread currentThread=Thread.currentThread();
		ClassLoader loader= currentThread.getContextClassLoader();
			// confFile is read as a classpath resource through the context class loader, not as a
			// file system path.
			InputStream stream=loader.getResourceAsStream(confFile);
	
			if(stream==null)
				throw new JspTagException("Cannot find the specified confFile "+confFile);
			
			Element rootElement=null;
			try
		  	{
				rootElement=util.getRootElement(stream, null, true);
		  	}
		  	catch(ClientException e)
		  	{
				e.printStackTrace();
				throw new JspTagException(e.getMessage());
		  	}
			finally
			{
				try
				{
					stream.close();
				}
				catch(IOException ioe)
				{
				}
			}
			NodeList list=rootElement.getChildNodes();
			int length=list.getLength();
			for(int i=0;i<length;i++){
				Node node=list.item(i);	
				// Only element children become models, so whitespace text and comments are
				// skipped. When two elements share an id, the later one replaces the earlier.
				if(node.getNodeType()==Node.ELEMENT_NODE){
					Element elem=(Element)node;
					String id=elem.getAttribute("id");
					XmlTreeModel treeModel=new XmlTreeModel(elem);	
					modelMap.put(id,treeModel);
				}
			}
			// The map is cached only after the whole file has parsed, so a failure above caches
			// nothing and the next request tries again.
			session.setAttribute("ToolbarModels_"+confFile,modelMap);
			
		}
		processToolbarModel();
		processPlaceHolderToolbarModels();
		return  EVAL_PAGE;
	}
	
	/**
	 * Populates the model for the specific toolbarId.
	 */
	protected void processToolbarModel() throws JspTagException{
		
		// findAttribute searches page, request, session and application scope in that order. A
		// missing attribute is null, which fails instanceof and takes the else branch.
		Object tempObject=pageContext.findAttribute(toolbarIdVar);
		String toolbarId=null;
		if(tempObject instanceof String ){
			toolbarId=(String)pageContext.findAttribute(toolbarIdVar);
			if(toolbarId==null)
	 			throw new JspTagException("Value retrieved for the variable "+toolbarIdVar+" is null");	
			XmlTreeModel mbModel=(XmlTreeModel)modelMap.get(toolbarId);

			if(mbModel==null)
				throw new JspTagException("Data could not be retrieved for the specified ToolbarId "+toolbarId);

			int scope=getScope(toolbarVarScope);

			// Without toolbarVar, the model replaces the id string under toolbarIdVar in the
			// chosen scope.
			if(toolbarVar!=null)
				pageContext.setAttribute(toolbarVar,mbModel,scope);
			else
				pageContext.setAttribute(toolbarIdVar,mbModel,scope);
		}
		else{
			throw new JspTagException("The retrieved variable is not of type String");
		}
	}

	/**
	 * Sets the models for a list of ToolbarIds as page context attributes
	 */
	protected void processPlaceHolderToolbarModels() throws JspTagException{
		if(toolbarIdListVar!=null){
	 		List toolbarList=(List)pageContext.findAttribute(toolbarIdListVar);
			int scope=getScope(toolbarListScope);
	 		if(toolbarList!=null){
		 		int size=toolbarList.size();
		 		for(int i=0;i<size;i++){
					String currentToolbarId=(String)toolbarList.get(i);
					XmlTreeModel treeModel=(XmlTreeModel)modelMap.get(currentToolbarId);
					if(treeModel==null) continue;
					// Each toolbar id becomes an attribute name that holds its own model.
					pageContext.setAttribute(currentToolbarId,treeModel,scope);
			}
			// The list keeps the id strings. Only the per-id attributes hold the models.
			if(toolbarListVar!=null)
		 		pageContext.setAttribute(toolbarListVar,toolbarList,scope);
		 	else
		 		pageContext.setAttribute(toolbarIdListVar,toolbarList,scope);
		}
	}
}

/**
 * Returns the PageContext's scope for the specified scope String.
 */
protected int getScope(String scope){
		// Matching is case-sensitive. Null or unknown names fall back to page scope.
		if(scope!=null){
		if(scope.equals("page")){
			return PageContext.PAGE_SCOPE;
		}
		else if(scope.equals("request")){
			return PageContext.REQUEST_SCOPE;
		}
		else if(scope.equals("session")){
			return PageContext.SESSION_SCOPE;
		}
		else if(scope.equals("application")){
			return PageContext.APPLICATION_SCOPE;
		}
		else{
			return PageContext.PAGE_SCOPE;
		}
	}
	else
		return PageContext.PAGE_SCOPE;
	}
}
