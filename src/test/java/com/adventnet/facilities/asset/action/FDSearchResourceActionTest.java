package com.adventnet.facilities.asset.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.util.Properties;

import org.junit.Test;

/** The assets' picker of the facilities edition, asked for the assets whose names begin with some letters. */
public class FDSearchResourceActionTest {

	@Test
	public void listsTheAssetsWhoseNamesBeginWithTheLettersAskedFor() throws Exception {
		BehindLicence.server();
		String run = "Pick" + Long.toString(System.nanoTime(), 36);
		DataObject assets = DataAccess.constructDataObject();
		for (String name : new String[] { run + "Lamp", "Old" + run }) {
			Row asset = new Row("Resources");
			asset.set("RESOURCENAME", name);
			assets.addRow(asset);
		}
		DataAccess.add(assets);
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String page = BehindLicence.get(BehindLicence.administrator(), "/FDSearchResource.do?forwardedFrom=resource&startsWith=" + run).body();
			assertTrue(page, page.contains("> " + run + "Lamp</label>") && !page.contains("Old" + run));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
