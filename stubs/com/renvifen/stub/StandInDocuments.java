/*
 * Part of the stand-in for the archive server (see StandInServer): the document types of one
 * service, kept in memory, and its documents, attribute values and pages, kept as rows of the
 * service's in-memory H2 database; page content is files in the document's folder.
 */
package com.renvifen.stub;

import static com.renvifen.stub.StandInServer.NULL;
import static com.renvifen.stub.StandInServer.absent;
import static com.renvifen.stub.StandInServer.find;
import static com.renvifen.stub.StandInServer.now;

import com.renvifen.cs.client.model.AttrDefEntry;
import com.renvifen.stub.StandInServer.Fault;
import com.renvifen.stub.StandInServer.Session;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class StandInDocuments
{
	private static final String DOC_ROW = "SELECT ID, FOLDER_ID, NAME, CREATE_DATE, TYPE, "
			+ "(SELECT COUNT(*) FROM PAGES P WHERE P.DOC_ID = D.ID) FROM DOCS D WHERE ";
	private static final String PAGE_ROW = "SELECT PAGE_NO, TITLE, FILE_NAME, PATH FROM PAGES WHERE DOC_ID = ? ";
	
	final String url = "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1";
	private final StandInService service;
	private final Connection db;
	private final Map<String, String> docTypes = new LinkedHashMap<>();
	private final Map<String, Map<String, AttrDefEntry>> attrDefs = new LinkedHashMap<>();
	
	StandInDocuments(StandInService service) throws Exception
	{
		this.service = service;
		db = DriverManager.getConnection(url, "sa", "");
		try (Statement st = db.createStatement())
		{
			st.execute("CREATE TABLE DOCS(ID VARCHAR PRIMARY KEY, FOLDER_ID VARCHAR, NAME VARCHAR, CREATE_DATE VARCHAR, "
					+ "TYPE VARCHAR, VOLUME VARCHAR, FOLDER_PATH VARCHAR)");
			st.execute("CREATE TABLE DOC_ATTRS(DOC_ID VARCHAR, ATTR_ID VARCHAR, ATTR_VALUE VARCHAR, PRIMARY KEY(DOC_ID, ATTR_ID))");
			st.execute("CREATE TABLE PAGES(DOC_ID VARCHAR, PAGE_NO INT, TITLE VARCHAR, FILE_NAME VARCHAR, PATH VARCHAR)");
		}
	}
	
	void close() throws Exception
	{
		try (Statement st = db.createStatement())
		{
			st.execute("SHUTDOWN");
		}
	}
	
	Object handle(Session s, String command, String[] p, byte[] content) throws Exception
	{
		// inside BeginTX and CommitTX or RollbackTX, the commands of this connection use its own
		Connection c = s.tx.getOrDefault(p[0], db);
		switch (command)
		{
		case "CreateDocType":
			absent(docTypes, p[1], "document type");
			Map<String, AttrDefEntry> attrs = new LinkedHashMap<>();
			for (String def : StandInService.items(NULL.equals(p[3]) ? "" : p[3], "\u0012"))
			{
				AttrDefEntry attr = AttrDefEntry.fromString(def);
				attrs.put(attr.getAttrId(), attr);
			}
			docTypes.put(p[1], p[2]);
			attrDefs.put(p[1], attrs);
			return null;
		case "RemoveDocType":
			find(docTypes, p[1], "document type");
			docTypes.remove(p[1]);
			attrDefs.remove(p[1]);
			return null;
		case "GetDocTypeList":
			List<String> rows = new ArrayList<>();
			for (Map.Entry<String, String> type : docTypes.entrySet())
			{
				rows.add(type.getKey() + "|" + type.getValue());
			}
			return rows;
		case "GetDocTypeInfo":
			return p[1] + "|" + find(docTypes, p[1], "document type");
		case "AddDocAttr":
			attrs = find(attrDefs, p[1], "document type");
			AttrDefEntry attr = AttrDefEntry.fromString(p[2]);
			absent(attrs, attr.getAttrId(), "attribute");
			attrs.put(attr.getAttrId(), attr);
			return null;
		case "ModifyDocAttr":
			attrs = find(attrDefs, p[1], "document type");
			find(attrs, p[2], "attribute");
			attrs.put(p[2], AttrDefEntry.fromString(p[3]));
			return null;
		case "RemoveDocAttr":
			attrs = find(attrDefs, p[1], "document type");
			find(attrs, p[2], "attribute");
			attrs.remove(p[2]);
			return null;
		case "GetAttrList":
			rows = new ArrayList<>();
			for (AttrDefEntry each : find(attrDefs, p[1], "document type").values())
			{
				rows.add(each.toString());
			}
			return rows;
		case "CreateDoc":
			find(docTypes, p[4], "document type");
			return insertDoc(c, p[1], service.dir(p[1], p[2]), p[3], p[4]);
		case "CopyDoc":
			String[] doc = doc(c, p[2]);
			String id = insertDoc(c, p[1], service.dir(p[1], p[3]), NULL.equals(p[4]) ? doc[2] : p[4], doc[4]);
			update(c, "INSERT INTO DOC_ATTRS SELECT ?, ATTR_ID, ATTR_VALUE FROM DOC_ATTRS WHERE DOC_ID = ?", id, p[2]);
			String[] copy = doc(c, id);
			for (String[] page : pages(c, p[2]))
			{
				addPage(c, copy, page[1], page[2], Integer.parseInt(page[0]), Files.readAllBytes(service.path(doc[5], page[3])));
			}
			return id;
		case "MoveDoc":
			doc = doc(c, p[1]);
			Path dir = service.dir(p[2], p[3]);
			for (String[] page : pages(c, p[1]))
			{
				String path = join(service.folderPath(p[2], dir), service.path(doc[5], page[3]).getFileName().toString());
				Files.move(service.path(doc[5], page[3]), service.path(p[2], path));
				update(c, "UPDATE PAGES SET PATH = ? WHERE DOC_ID = ? AND PAGE_NO = ?", path, p[1], Integer.parseInt(page[0]));
			}
			update(c, "UPDATE DOCS SET FOLDER_ID = ?, VOLUME = ?, FOLDER_PATH = ? WHERE ID = ?", service.folderId(p[2], dir), p[2],
					service.folderPath(p[2], dir), p[1]);
			return null;
		case "RenameDoc":
			doc(c, p[1]);
			update(c, "UPDATE DOCS SET NAME = ? WHERE ID = ?", p[2], p[1]);
			return null;
		case "RemoveDoc":
			doc = doc(c, p[1]);
			for (String[] page : pages(c, p[1]))
			{
				Files.deleteIfExists(service.path(doc[5], page[3]));
			}
			update(c, "DELETE FROM PAGES WHERE DOC_ID = ?", p[1]);
			update(c, "DELETE FROM DOC_ATTRS WHERE DOC_ID = ?", p[1]);
			update(c, "DELETE FROM DOCS WHERE ID = ?", p[1]);
			return null;
		case "GetDocInfo":
			doc(c, p[1]);
			return docRows(c, "ID = ?", p[1]);
		case "GetDocList":
			return docRows(c, "VOLUME = ? AND FOLDER_PATH = ?", p[1], service.folderPath(p[1], service.dir(p[1], p[2])));
		case "GetDocListByQuery":
			return docRows(c, p[1]);
		case "SetDocAttrValue":
			setValue(c, p[1], p[2], p[3]);
			return null;
		case "SetDocAttrValues":
			String[] names = StandInService.items(p[2], "\u0012");
			String[] values = StandInService.items(p[3], "\u0012");
			for (int i = 0; i < names.length; i++)
			{
				setValue(c, p[1], names[i], values[i]);
			}
			return null;
		case "GetDocAttrValue":
			return value(c, p[1], p[2]);
		case "GetDocAttrValues":
			List<String> pairs = new ArrayList<>();
			for (String name : StandInService.items(p[2], "\u0012"))
			{
				pairs.add(name + "\u001d" + value(c, p[1], name));
			}
			return String.join("\u0012", pairs);
		case "AppendPage":
			addPage(c, doc(c, p[1]), p[2], p[3], pages(c, p[1]).size() + 1, content);
			return null;
		case "InsertPage":
			addPage(c, doc(c, p[1]), p[2], p[3], Integer.parseInt(p[4]), content);
			return null;
		case "ReplacePage":
			doc = doc(c, p[1]);
			String[] page = page(c, p[1], p[2]);
			String path = store(doc, p[3], content);
			Files.delete(service.path(doc[5], page[3]));
			update(c, "UPDATE PAGES SET TITLE = ?, FILE_NAME = ?, PATH = ? WHERE DOC_ID = ? AND PAGE_NO = ?", p[4], fileName(p[3]),
					path, p[1], Integer.parseInt(page[0]));
			return null;
		case "CopyPage":
			doc = doc(c, p[1]);
			page = page(c, p[1], p[2]);
			addPage(c, doc(c, p[3]), page[1], page[2], Integer.parseInt(p[4]), Files.readAllBytes(service.path(doc[5], page[3])));
			return null;
		case "RemovePage":
			doc = doc(c, p[1]);
			page = page(c, p[1], p[2]);
			Files.delete(service.path(doc[5], page[3]));
			update(c, "DELETE FROM PAGES WHERE DOC_ID = ? AND PAGE_NO = ?", p[1], Integer.parseInt(page[0]));
			update(c, "UPDATE PAGES SET PAGE_NO = PAGE_NO - 1 WHERE DOC_ID = ? AND PAGE_NO > ?", p[1], Integer.parseInt(page[0]));
			return null;
		case "GetPageList":
			doc = doc(c, p[1]);
			rows = new ArrayList<>();
			for (String[] each : pages(c, p[1]))
			{
				rows.add(String.join("|", each[0], each[1], each[2], String.valueOf(Files.size(service.path(doc[5], each[3])))));
			}
			return rows;
		case "GetPageFile":
			doc = doc(c, p[1]);
			return Files.readAllBytes(service.path(doc[5], page(c, p[1], p[2])[3]));
		case "GetPageFilePath":
			doc(c, p[1]);
			return page(c, p[1], p[2])[3];
		case "GetMediaPathForPage":
			doc = doc(c, p[1]);
			return service.path(doc[5], page(c, p[1], p[2])[3]).toAbsolutePath().toString();
		case "RunSQL":
			try (Statement st = c.createStatement())
			{
				if (!st.execute(p[1]))
					return String.valueOf(st.getUpdateCount());
				rows = new ArrayList<>();
				for (String[] each : read(st.getResultSet()))
				{
					rows.add(String.join("\u001d", each));
				}
				return rows;
			}
		case "BeginTX":
			absent(s.tx, p[0], "transaction");
			Connection tx = DriverManager.getConnection(url, "sa", "");
			tx.setAutoCommit(false);
			s.tx.put(p[0], tx);
			return null;
		case "CommitTX":
		case "RollbackTX":
			tx = find(s.tx, p[0], "transaction");
			s.tx.remove(p[0]);
			try (Connection end = tx)
			{
				if (command.equals("CommitTX"))
					end.commit();
				else
					end.rollback();
			}
			return null;
		default:
			throw new Fault(1, "Unknown command: " + command);
		}
	}
	
	private String insertDoc(Connection c, String volume, Path dir, String name, String type) throws Exception
	{
		String id = UUID.randomUUID().toString();
		update(c, "INSERT INTO DOCS VALUES(?, ?, ?, ?, ?, ?, ?)", id, service.folderId(volume, dir), name, now(), type, volume,
				service.folderPath(volume, dir));
		return id;
	}
	
	/**
	 * ID, FOLDER_ID, NAME, CREATE_DATE, TYPE, VOLUME, FOLDER_PATH
	 */
	private static String[] doc(Connection c, String docId) throws Exception
	{
		List<String[]> docs = query(c, "SELECT * FROM DOCS WHERE ID = ?", docId);
		if (docs.isEmpty())
			throw new Fault(4, "Unknown document: " + docId);
		return docs.get(0);
	}
	
	/**
	 * id|folderId|name|createDate|type|pageCount, as DocEntry.fromString reads it
	 */
	private static List<String> docRows(Connection c, String where, Object... values) throws Exception
	{
		List<String> rows = new ArrayList<>();
		for (String[] doc : query(c, DOC_ROW + where, values))
		{
			rows.add(String.join("|", doc));
		}
		return rows;
	}
	
	/**
	 * PAGE_NO, TITLE, FILE_NAME, PATH
	 */
	private static List<String[]> pages(Connection c, String docId) throws Exception
	{
		return query(c, PAGE_ROW + "ORDER BY PAGE_NO", docId);
	}
	
	private static String[] page(Connection c, String docId, String pageNo) throws Exception
	{
		List<String[]> pages = query(c, PAGE_ROW + "AND PAGE_NO = ?", docId,
				Integer.parseInt(pageNo));
		if (pages.isEmpty())
			throw new Fault(4, "Unknown page: " + pageNo);
		return pages.get(0);
	}
	
	private void addPage(Connection c, String[] doc, String title, String fileName, int pageNo, byte[] content) throws Exception
	{
		if (pageNo < 1 || pageNo > pages(c, doc[0]).size() + 1)
			throw new Fault(4, "Unknown page: " + pageNo);
		String path = store(doc, fileName, content);
		update(c, "UPDATE PAGES SET PAGE_NO = PAGE_NO + 1 WHERE DOC_ID = ? AND PAGE_NO >= ?", doc[0], pageNo);
		update(c, "INSERT INTO PAGES VALUES(?, ?, ?, ?, ?)", doc[0], pageNo, title, fileName(fileName), path);
	}
	
	/**
	 * Writes a page's content to a new file in the document's folder and answers its path there.
	 */
	private String store(String[] doc, String fileName, byte[] content) throws Exception
	{
		String name = fileName(fileName);
		String path = join(doc[6], UUID.randomUUID() + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'))));
		Files.write(service.path(doc[5], path), content);
		return path;
	}
	
	private static String fileName(String path)
	{
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
	
	private static String join(String folder, String name)
	{
		return folder.endsWith("/") ? folder + name : folder + "/" + name;
	}
	
	private void setValue(Connection c, String docId, String attrId, String value) throws Exception
	{
		attr(c, docId, attrId);
		update(c, "MERGE INTO DOC_ATTRS KEY(DOC_ID, ATTR_ID) VALUES(?, ?, ?)", docId, attrId, NULL.equals(value) ? null : value);
	}
	
	private String value(Connection c, String docId, String attrId) throws Exception
	{
		attr(c, docId, attrId);
		List<String[]> values = query(c, "SELECT ATTR_VALUE FROM DOC_ATTRS WHERE DOC_ID = ? AND ATTR_ID = ?", docId, attrId);
		return (values.isEmpty() || values.get(0)[0] == null) ? NULL : values.get(0)[0];
	}
	
	/**
	 * The attribute must be one of the document's type.
	 */
	private void attr(Connection c, String docId, String attrId) throws Exception
	{
		find(find(attrDefs, doc(c, docId)[4], "document type"), attrId, "attribute");
	}
	
	private static List<String[]> query(Connection c, String sql, Object... values) throws Exception
	{
		try (PreparedStatement st = prepare(c, sql, values))
		{
			return read(st.executeQuery());
		}
	}
	
	private static void update(Connection c, String sql, Object... values) throws Exception
	{
		try (PreparedStatement st = prepare(c, sql, values))
		{
			st.executeUpdate();
		}
	}
	
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception
	{
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
		{
			st.setObject(i + 1, values[i]);
		}
		return st;
	}
	
	private static List<String[]> read(ResultSet rs) throws Exception
	{
		List<String[]> rows = new ArrayList<>();
		try (ResultSet all = rs)
		{
			int count = all.getMetaData().getColumnCount();
			while (all.next())
			{
				String[] row = new String[count];
				for (int i = 0; i < count; i++)
				{
					row[i] = all.getString(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}
}
