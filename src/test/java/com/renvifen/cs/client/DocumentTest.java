/*
 * Exercises document types and attributes, documents in folders, attribute values, page editing,
 * SQL with transactions, queries, and the example program PutFileTest. Most tests start from
 * documents(...). Page contents are sent from local files or in-memory streams, then read back as
 * text with read(...) to check their order and content. The last test switches to a server on port
 * 7101, sets system properties, captures System.out and runs PutFileTest.main, restoring the
 * output and closing that server in finally.
 */
package com.renvifen.cs.client;

import com.renvifen.cs.client.model.AttrDefEntry;
import com.renvifen.cs.client.model.DocEntry;
import com.renvifen.cs.client.model.DocTypeEntry;
import com.renvifen.cs.client.model.PageEntry;
import com.renvifen.cs.client.test.PutFileTest;
import com.renvifen.stub.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Jobs 9, 10, 11, 12, 18 and 19: document types, documents, attribute values, pages, SQL and
 * transactions, and the example program PutFileTest.
 */
public class DocumentTest extends StandInTest
{
	/**
	 * Adds the service with a folder /f and a document type "contract" with the attributes no
	 * and party.
	 */
	private void documents(String service) throws IOException
	{
		service(service);
		// The folder is in volume vol, and every later createDoc and getDocList names that same
		// volume and path.
		assertTrue(ix.createFolder(service, "vol", "/f"));
		// no is mandatory with size 20 and party is optional with size 100. keepsDocTypes later
		// checks that the first attribute reads back as mandatory.
		assertTrue(ix.createDocType(service, "contract", "Contract", new AttrDefEntry[] {
				new AttrDefEntry("no", "Number", 20, true), new AttrDefEntry("party", "Party", 100, false) }));
	}
	
	@Test
	public void keepsDocTypes() throws IOException
	{
		documents("storage");
		// A type created with null attributes has none.
		assertTrue(ix.createDocType("storage", "memo", "Memo", null));
		DocTypeEntry[] types = ix.getDocTypeList("storage");
		assertEquals(2, types.length);
		assertEquals("Memo", ix.getDocTypeInfo("storage", "memo").getDocTypeName());
		assertEquals(0, ix.getAttrList("storage", "memo").length);
		assertTrue(ix.addDocAttr("storage", "memo", "to", "To", 50, true));
		assertTrue(ix.addDocAttr("storage", "memo", "cc", "Cc", 50, false));
		// Adding an attribute id that already exists is refused.
		assertFalse(ix.addDocAttr("storage", "memo", "to", "To", 50, true));
		assertTrue(ix.modifyDocAttr("storage", "memo", "to", "Recipient", 80, false));
		AttrDefEntry[] attrs = ix.getAttrList("storage", "memo");
		assertEquals(2, attrs.length);
		// Attributes keep the order added, so index 0 is to, with its new name and size 80.
		assertEquals("Recipient", attrs[0].getAttrName());
		assertEquals(80, attrs[0].getSize());
		assertTrue(ix.removeDocAttr("storage", "memo", "cc"));
		assertEquals(1, ix.getAttrList("storage", "memo").length);
		assertTrue(ix.getAttrList("storage", "contract")[0].isMandatory());
		assertTrue(ix.removeDocType("storage", "memo"));
		assertNull(ix.getDocTypeInfo("storage", "memo"));
	}
	
	@Test
	public void keepsDocuments() throws IOException
	{
		documents("storage");
		assertTrue(ix.createFolder("storage", "vol", "/g"));
		String one = ix.createDoc("storage", "vol", "/f", "one", "contract");
		String two = ix.createDoc("storage", "vol", "/f", "two", "contract");
		// A document of an unknown type is not created, and null comes back instead of an id.
		assertNull(ix.createDoc("storage", "vol", "/f", "three", "memo"));
		assertTrue(ix.appendPage("storage", one, "p1", local("page one")));
		assertEquals(2, ix.getDocList("storage", "vol", "/f").length);
		assertTrue(ix.renameDoc("storage", two, "second"));
		DocEntry info = ix.getDocInfo("storage", two);
		assertEquals("second", info.getName());
		assertEquals("contract", info.getType());
		assertEquals(ix.getFolderInfo("storage", "vol", "/f").getFolderId(), info.getFolderId());
		// The copy is made with null as the last argument and keeps the name one and its single
		// page.
		String copy = ix.copyDoc("storage", one, "vol", "/g", null);
		assertEquals("one", ix.getDocInfo("storage", copy).getName());
		assertEquals(1, ix.getDocInfo("storage", copy).getTotalPageNo());
		assertEquals("page one", read(ix.getPageFile("storage", copy, 1)));
		assertTrue(ix.moveDoc("storage", two, "vol", "/g"));
		// After the move, /g holds both the copy and two.
		assertEquals(2, ix.getDocList("storage", "vol", "/g").length);
		assertTrue(ix.removeDoc("storage", one));
		assertNull(ix.getDocInfo("storage", one));
		assertEquals(0, ix.getDocList("storage", "vol", "/f").length);
		// The copy's page is still readable after the original is removed.
		assertEquals("page one", read(ix.getPageFile("storage", copy, 1)));
	}
	
	@Test
	public void keepsAttributeValues() throws IOException
	{
		documents("storage");
		String doc = ix.createDoc("storage", "vol", "/f", "one", "contract");
		assertTrue(ix.setDocAttrValue("storage", doc, "no", "C-1"));
		// An attribute the type does not define is refused.
		assertFalse(ix.setDocAttrValue("storage", doc, "color", "red"));
		assertEquals("C-1", ix.getDocAttrValue("storage", doc, "no"));
		Properties values = new Properties();
		values.setProperty("no", "C-2");
		// The value contains '|' yet must come back unchanged through setDocAttrValues and
		// getDocAttrValues.
		values.setProperty("party", "Kim | Lee");
		assertTrue(ix.setDocAttrValues("storage", doc, values));
		assertEquals(values, ix.getDocAttrValues("storage", doc, new String[] { "no", "party" }));
	}
	
	@Test
	public void attributeWithoutValueReadsAsNull() throws IOException
	{
		documents("storage");
		String doc = ix.createDoc("storage", "vol", "/f", "one", "contract");
		assertTrue(ix.setDocAttrValue("storage", doc, "no", "C-1"));
		// Setting null clears the value. Reading it then gives null with code 0, so null here is
		// not an error.
		assertTrue(ix.setDocAttrValue("storage", doc, "no", null));
		assertNull(ix.getDocAttrValue("storage", doc, "no"));
		assertEquals(0, ix.getErrorCode());
		assertTrue(ix.setDocAttrValue("storage", doc, "party", "Kim"));
		Properties values = ix.getDocAttrValues("storage", doc, new String[] { "no", "party" });
		// A cleared attribute is left out of the result, so only party is present.
		assertEquals(1, values.size());
		assertNull(values.getProperty("no"));
		assertEquals("Kim", values.getProperty("party"));
	}
	
	@Test
	public void keepsPages() throws IOException
	{
		documents("storage");
		String doc = ix.createDoc("storage", "vol", "/f", "one", "contract");
		String other = ix.createDoc("storage", "vol", "/f", "two", "contract");
		// Page order after each step: A; A,B; Z,A,B after inserting at 1; Z,Y,A,B after inserting
		// at 2. Then page 4 becomes D and page 3 becomes BB, giving Z,Y,BB,D, which read back as
		// ZYBBD.
		assertTrue(ix.appendPage("storage", doc, "first", local("A")));
		assertTrue(ix.appendPage(stream("B".getBytes()), "storage", doc, "second", "b.jpg"));
		assertTrue(ix.insertPage("storage", doc, "zero", 1, local("Z")));
		assertTrue(ix.insertPage(stream("Y".getBytes()), "storage", doc, "one", "y.jpg", 2));
		assertTrue(ix.replacePage("storage", doc, 4, "last", local("D")));
		assertTrue(ix.replacePage(stream("BB".getBytes()), "storage", doc, 3, "again", "bb.png"));
		PageEntry[] pages = ix.getPageList("storage", doc);
		assertEquals(4, pages.length);
		// Index 2 is page 3, the replaced page, with title again, file name bb.png and size 2, the
		// length of BB.
		assertEquals("again", pages[2].getTitle());
		assertEquals("bb.png", pages[2].getFileName());
		assertEquals(2, pages[2].getSize());
		assertEquals("ZYBBD", read(ix.getPageFile("storage", doc, 1)) + read(ix.getPageFile("storage", doc, 2))
				+ read(ix.getPageFile("storage", doc, 3)) + read(ix.getPageFile("storage", doc, 4)));
		assertTrue(ix.copyPage("storage", doc, 3, other, 1));
		// copyPage makes BB page 1 of the other document. Removing page 1 here leaves Y,BB,D, so
		// page 1 is now Y.
		assertTrue(ix.removePage("storage", doc, 1));
		assertEquals(3, ix.getPageList("storage", doc).length);
		assertEquals("Y", read(ix.getPageFile("storage", doc, 1)));
		String saved = tmp.getRoot() + "/copied.png";
		// The four-argument form writes the page to a local file and returns true.
		assertTrue(ix.getPageFile("storage", other, 1, saved));
		assertEquals("BB", new String(Files.readAllBytes(Paths.get(saved))));
		String path = ix.getPageFilePath("storage", other, 1);
		// The server path is expected under /f/ and to keep the .png ending of the stored file
		// name. getFile and getMediaPathForPage reach the same bytes.
		assertTrue(path.startsWith("/f/") && path.endsWith(".png"));
		assertEquals("BB", read(ix.getFile("storage", "vol", path)));
		assertEquals("BB", new String(Files.readAllBytes(Paths.get(ix.getMediaPathForPage("storage", other, 1)))));
	}
	
	@Test
	public void replacingAMissingPageFails() throws IOException
	{
		documents("storage");
		String doc = ix.createDoc("storage", "vol", "/f", "one", "contract");
		assertTrue(ix.appendPage("storage", doc, "first", local("A")));
		// Page 2 does not exist, so the replace fails with code 4 and a message naming the page,
		// and the single page remains.
		assertFalse(ix.replacePage("storage", doc, 2, "second", local("B")));
		assertEquals(4, ix.getErrorCode());
		assertEquals("Unknown page: 2", ix.getErrorMessage());
		assertEquals(1, ix.getPageList("storage", doc).length);
	}
	
	@Test
	public void runsSqlAndTransactions() throws IOException
	{
		documents("storage");
		String kept = ix.createDoc("storage", "vol", "/f", "kept", "contract");
		assertTrue(ix.setDocAttrValue("storage", kept, "no", "C-9"));
		// Each row is a String[] of column values; here the join gives the document name with its
		// attribute value.
		Vector rows = ix.runSQL("storage", "SELECT D.NAME, A.ATTR_VALUE FROM DOCS D JOIN DOC_ATTRS A ON A.DOC_ID = D.ID");
		assertArrayEquals(new String[] { "kept", "C-9" }, (String[]) rows.get(0));
		assertTrue(ix.BeginTX("storage"));
		String gone = ix.createDoc("storage", "vol", "/f", "gone", "contract");
		assertEquals(2, ix.getDocList("storage", "vol", "/f").length);
		// Rollback removes the document created inside the transaction, even though it was listed
		// before.
		assertTrue(ix.RollbackTX("storage"));
		assertNull(ix.getDocInfo("storage", gone));
		assertTrue(ix.BeginTX("storage"));
		String stays = ix.createDoc("storage", "vol", "/f", "stays", "contract");
		assertTrue(ix.CommitTX("storage"));
		assertEquals("stays", ix.getDocInfo("storage", stays).getName());
		// CommitTX with no open transaction returns false.
		assertFalse(ix.CommitTX("storage"));
		// For an UPDATE, the first column of the first row is expected to hold the count of
		// changed rows, here 1.
		assertEquals("1", ((String[]) ix.runSQL("storage", "UPDATE DOCS SET NAME = 'renamed' WHERE NAME = 'kept'").get(0))[0]);
	}
	
	@Test
	public void queryFindsTheDocumentItNames() throws IOException
	{
		documents("storage");
		ix.createDoc("storage", "vol", "/f", "one", "contract");
		String two = ix.createDoc("storage", "vol", "/f", "two", "contract");
		// The query text is a condition on document columns, and a condition on an unknown column
		// gives null.
		DocEntry[] found = ix.getDocListByQuery("storage", "NAME = 'two'");
		assertEquals(1, found.length);
		assertEquals(two, found[0].getId());
		assertNull(ix.getDocListByQuery("storage", "NO_SUCH_COLUMN = 1"));
	}
	
	@Test
	public void putFileTestReplacesPageTwo() throws Exception
	{
		// This server listens on the fixed port 7101, and the client reconnects to it below so
		// that the whole test runs against it.
		StandInServer fixed = new StandInServer(7101, "PASSWORD_PLACEHOLDER");
		fixed.start();
		PrintStream out = System.out;
		try
		{
			ix.disconnect();
			ix.connect("127.0.0.1", 7101);
			assertTrue(ix.login("admin", "PASSWORD_PLACEHOLDER"));
			documents("storage");
			String doc = ix.createDoc("storage", "vol", "/f", "scan", "contract");
			ix.appendPage("storage", doc, "one", local("1"));
			ix.appendPage("storage", doc, "two", local("2"));
			// PutFileTest.main runs with these properties set and System.out captured. It is
			// expected to print replacePage OK and make the local file's text page 2.
			System.setProperty("ix.host", "127.0.0.1");
			System.setProperty("ix.docId", doc);
			System.setProperty("ix.pageFile", local("new page two"));
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true));
			PutFileTest.main(new String[0]);
			assertTrue(printed.toString().contains("replacePage OK"));
			assertEquals("new page two", read(ix.getPageFile("storage", doc, 2)));
		} finally
		{
			// Output is restored and the server closed even when an assertion fails, so later
			// tests see the real System.out.
			System.setOut(out);
			fixed.close();
		}
	}
}
