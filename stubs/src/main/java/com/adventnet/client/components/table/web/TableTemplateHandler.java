// Stand-in for the maker's web client framework (no registry serves it): TableTemplateHandler,
// renders each row of a table view through a template file of the web application (the view's
// TEMPLATEFILE feature): "${ALIAS}" becomes the VALUE the column's transformer renders for the row.
package com.adventnet.client.components.table.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TableTemplateHandler
{
	private String template = "";

	public void initialize(String templateFile, TableTransformerContext context) throws Exception
	{
		if(templateFile == null)
		{
			return;
		}
		InputStream in = context.getPageContext() == null ? null : context.getPageContext().getServletContext().getResourceAsStream(templateFile.startsWith("/") ? templateFile : "/" + templateFile);
		if(in == null)
		{
			throw new IllegalArgumentException("No template " + templateFile);
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for(int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			template = new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		finally
		{
			in.close();
		}
	}

	public String renderRow(TableTransformerContext context) throws Exception
	{
		TableViewModel vm = (TableViewModel) context.getViewContext().getViewModel();
		String html = template;
		int row = vm.getTableIterator().getCurrentRow();
		for(TableViewModel.ViewColumn c : vm.getColumns())
		{
			context.setColumn(c, row);
			c.transformer.renderCell(context);
			Object value = context.getRenderedAttributes().get("VALUE");
			html = html.replace("${" + c.alias + "}", value == null ? "" : value.toString());
		}
		return html;
	}
}
