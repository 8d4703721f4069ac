// Stand-in for the maker's data framework (no registry serves it): reads a data-dictionary XML
// document (<data-dictionary name><table name><columns><column name><data-type/><max-size/>
// <default-value/><nullable/><uniquevalue-generation><generator-name/>…, <primary-key name>
// <primary-key-column/>, <foreign-keys><foreign-key name reference-table-name><fk-columns><fk-column>
// <fk-local-column/><fk-reference-column/>…<fk-constraints/>, <unique-keys><unique-key name>
// <unique-key-column/>, <indexes><index name><index-column/>) into a DataDictionary.
package com.adventnet.db.persistence.metadata.parser;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataDictionaryParser {
	private final Document document;
	private final String source;
	private DataDictionary dataDictionary;

	public DataDictionaryParser(Document document, String source) {
		this.document = document;
		this.source = source;
	}

	public DataDictionary getDataDictionary() {
		return dataDictionary;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<Element>();
		if (parent == null) {
			return found;
		}
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
				found.add((Element) node);
			}
		}
		return found;
	}

	private static Element child(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0);
	}

	private static String text(Element parent, String tag) {
		Element element = child(parent, tag);
		return element == null ? null : element.getTextContent().trim();
	}

	public void parseDocument() throws MetaDataException {
		Element root = document.getDocumentElement();
		if (!root.getTagName().equals("data-dictionary")) {
			throw new MetaDataException("Not a data dictionary: " + source);
		}
		dataDictionary = new DataDictionary(root.getAttribute("name"));
		for (Element t : children(root, "table")) {
			TableDefinition td = new TableDefinition(t.getAttribute("name"));
			td.setModuleName(dataDictionary.getName());
			for (Element c : children(child(t, "columns"), "column")) {
				ColumnDefinition cd = new ColumnDefinition();
				cd.setTableName(td.getTableName());
				cd.setColumnName(c.getAttribute("name"));
				cd.setDataType(text(c, "data-type"));
				String size = text(c, "max-size");
				if (size != null && !size.isEmpty()) {
					cd.setMaxLength(Integer.parseInt(size));
				}
				cd.setDefaultValue(text(c, "default-value"));
				String nullable = text(c, "nullable");
				cd.setNullable(nullable == null || Boolean.valueOf(nullable));
				cd.setUnique(Boolean.valueOf(text(c, "unique")));
				cd.setDescription(text(c, "description"));
				Element uvg = child(c, "uniquevalue-generation");
				if (uvg != null) {
					cd.setUniqueValueGeneration(new UniqueValueGeneration(text(uvg, "generator-name")));
				}
				td.addColumnDefinition(cd);
			}
			Element pk = child(t, "primary-key");
			if (pk != null) {
				PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
				primaryKey.setName(pk.getAttribute("name"));
				for (Element c : children(pk, "primary-key-column")) {
					primaryKey.addColumnName(c.getTextContent().trim());
				}
				td.setPrimaryKey(primaryKey);
			}
			for (Element f : children(child(t, "foreign-keys"), "foreign-key")) {
				ForeignKeyDefinition fk = new ForeignKeyDefinition();
				fk.setName(f.getAttribute("name"));
				fk.setSlaveTableName(td.getTableName());
				fk.setMasterTableName(f.getAttribute("reference-table-name"));
				fk.setBidirectional(Boolean.valueOf(f.getAttribute("isBidirectional")));
				fk.setDescription(text(f, "description"));
				String cons = text(f, "fk-constraints");
				fk.setConstraints(cons == null ? ForeignKeyDefinition.ON_DELETE_RESTRICT : cons.contains("CASCADE") ? ForeignKeyDefinition.ON_DELETE_CASCADE
						: cons.contains("NULL") ? ForeignKeyDefinition.ON_DELETE_SET_NULL : cons.contains("DEFAULT") ? ForeignKeyDefinition.ON_DELETE_SET_DEFAULT
						: ForeignKeyDefinition.ON_DELETE_RESTRICT);
				for (Element c : children(child(f, "fk-columns"), "fk-column")) {
					ColumnDefinition local = td.getColumnDefinitionByName(text(c, "fk-local-column"));
					ColumnDefinition ref = new ColumnDefinition();
					ref.setTableName(fk.getMasterTableName());
					ref.setColumnName(text(c, "fk-reference-column"));
					if (local == null) {
						local = new ColumnDefinition();
						local.setTableName(td.getTableName());
						local.setColumnName(text(c, "fk-local-column"));
					}
					ForeignKeyColumnDefinition fkc = new ForeignKeyColumnDefinition();
					fkc.setLocalColumnDefinition(local);
					fkc.setReferencedColumnDefinition(ref);
					fk.addForeignKeyColumns(fkc);
				}
				td.addForeignKey(fk);
			}
			for (Element u : children(child(t, "unique-keys"), "unique-key")) {
				UniqueKeyDefinition uk = new UniqueKeyDefinition();
				uk.setName(u.getAttribute("name"));
				for (Element c : children(u, "unique-key-column")) {
					uk.addColumn(c.getTextContent().trim());
				}
				td.addUniqueKey(uk);
			}
			for (Element x : children(child(t, "indexes"), "index")) {
				IndexDefinition id = new IndexDefinition();
				id.setName(x.getAttribute("name"));
				for (Element c : children(x, "index-column")) {
					id.addColumn(c.getTextContent().trim());
				}
				td.addIndex(id);
			}
			dataDictionary.addTableDefinition(td);
		}
	}
}
