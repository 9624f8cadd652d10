/*
 * Covers connecting and logging in, sessions, users, roles, services, log files, and how failures
 * set the error code and message. Each test checks return values together with getErrorCode. That
 * code is expected to be 0 after success, a positive server code with its message after a refused
 * call, and a negative code when the client itself refuses the call or has lost its connection.
 */
package com.renvifen.cs.client;

import com.renvifen.cs.client.model.FileEntry;
import com.renvifen.cs.client.model.RoleEntry;
import com.renvifen.cs.client.model.ServiceEntry;
import com.renvifen.cs.client.model.SessionEntry;
import com.renvifen.cs.client.model.UserEntry;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Jobs 1 to 5 and 17: connection and login, sessions, users, roles, services and logs.
 */
public class CoreTest extends StandInTest
{
	@Test
	public void connectsLogsInAndOut() throws IOException
	{
		// A second, separately connected client is used, so its login and logout are checked on
		// their own.
		IxClient other = new IxClient();
		other.connect("127.0.0.1", server.getPort());
		assertTrue(other.login("admin", PASSWORD));
		assertEquals(0, other.getErrorCode());
		assertEquals("", other.getErrorMessage());
		assertTrue(other.logout("admin"));
		// After logout, a call that needs a login is expected to return null with code 2.
		assertNull(other.getUserList());
		assertEquals(2, other.getErrorCode());
		other.disconnect();
	}
	
	@Test
	public void listsAndKillsClients() throws IOException
	{
		IxClient other = client();
		other.login("admin", PASSWORD);
		SessionEntry[] sessions = ix.getClientList();
		// The test expects two sessions, with the second client's session at index 1.
		assertEquals(2, sessions.length);
		assertEquals("admin", sessions[1].getUserId());
		assertEquals("127.0.0.1", sessions[1].getClientIp());
		assertTrue(ix.killClient(sessions[1].getSessionId()));
		// Once its session is killed, the other client's next call is expected to throw
		// IOException and leave code -3.
		try
		{
			other.getUserList();
			fail("a killed client's call must throw");
		} catch (IOException e)
		{
			assertEquals(-3, other.getErrorCode());
		}
		assertEquals(1, ix.getClientList().length);
		// An unknown session id makes killClient return false.
		assertFalse(ix.killClient("99"));
	}
	
	@Test
	public void keepsUsers() throws IOException
	{
		assertTrue(ix.addUser("kim", "pw1", "Kim", new String[] { "scan", "view" }));
		assertTrue(ix.addUser("lee", "pw2", "Lee", new String[] { "view" }));
		// A second user with an id that already exists is refused.
		assertFalse(ix.addUser("kim", "pw", "Kim", new String[0]));
		// A null password keeps the old one, as the login with pw1 below shows. The roles are
		// replaced, not merged.
		assertTrue(ix.modifyUser("kim", null, "Kim Minsu", new String[] { "admin" }));
		UserEntry kim = ix.getUserInfo("kim");
		assertEquals("Kim Minsu", kim.getUserName());
		assertArrayEquals(new String[] { "admin" }, kim.getRoles());
		IxClient other = client();
		assertTrue("an empty password keeps the old one", other.login("kim", "pw1"));
		other.disconnect();
		// Three users are expected: admin, kim and lee.
		assertEquals(3, ix.getUserList().length);
		assertTrue(ix.removeUser("lee"));
		assertEquals(2, ix.getUserList().length);
	}
	
	@Test
	public void keepsRoles() throws IOException
	{
		assertTrue(ix.addRole("scan", "Scanner", "scans pages", new String[] { "PUT", "GET" }));
		assertTrue(ix.addRole("view", "Viewer", "reads", new String[] { "GET" }));
		// A null name and an empty description keep the old values, while the permissions are
		// replaced by PUT alone.
		assertTrue(ix.modifyRole("scan", null, "", new String[] { "PUT" }));
		RoleEntry scan = ix.getRoleInfo("scan");
		assertEquals("Scanner", scan.getRoleName());
		assertEquals("scans pages", scan.getDescription());
		assertArrayEquals(new String[] { "PUT" }, scan.getPermissions());
		assertEquals(2, ix.getRoleList().length);
		assertTrue(ix.removeRole("view"));
		assertNull(ix.getRoleInfo("view"));
		assertEquals(1, ix.getRoleList().length);
	}
	
	@Test
	public void keepsServices() throws IOException
	{
		assertTrue(ix.addService("storage", "127.0.0.1", 7102, 7103, "STORAGE", 10, 2, 30000L));
		assertTrue(ix.addService("archive", "127.0.0.2", 7202, 7203, "STORAGE", 5, 1, 60000L));
		ServiceEntry[] services = ix.getServiceList();
		assertEquals(2, services.length);
		assertEquals("127.0.0.2", services[1].getHostIp());
		assertEquals(7202, services[1].getSvcPort());
		assertEquals(60000L, services[1].getTimeout());
		assertTrue(ix.executeServiceCommand("storage", "reindex"));
		assertTrue(ix.executeSystemCommand("gc"));
		// A command for an unknown service returns false.
		assertFalse(ix.executeServiceCommand("nothing", "reindex"));
		assertTrue(ix.removeService("archive"));
		assertEquals(1, ix.getServiceList().length);
	}
	
	@Test
	public void servesLogFiles() throws IOException
	{
		service("storage");
		ix.executeSystemCommand("checkpoint");
		ix.executeServiceCommand("storage", "reindex");
		FileEntry[] files = ix.getSystemLogFileList();
		assertEquals("system.log", files[0].getName());
		String log = read(ix.getSystemLogFile("system.log"));
		assertTrue(log.contains("ExecuteSystemCommand checkpoint"));
		// The system log records each command name in the order received, so Login appears before
		// AddService.
		assertTrue(log.indexOf("Login") < log.indexOf("AddService"));
		files = ix.getDependantLogFileList("storage");
		String serviceLog = read(ix.getDependantLogFile("storage", files[0].getName()));
		assertTrue(serviceLog.contains("CreateVolume"));
		assertTrue(serviceLog.contains("ExecuteServiceCommand reindex"));
		// The service log holds only that service's commands, not the system command checkpoint.
		assertFalse(serviceLog.contains("checkpoint"));
		assertNull(ix.getSystemLogFile("none.log"));
		// A missing log file gives null and code 4.
		assertEquals(4, ix.getErrorCode());
	}
	
	@Test
	public void nullParameterIsRefusedUnsent() throws IOException
	{
		assertFalse(ix.addUser(null, "pw", "Nobody", new String[0]));
		assertEquals(-2, ix.getErrorCode());
		// The log has no AddUser entry, which shows that the request with a null parameter was
		// never sent; the code is -2.
		assertFalse(read(ix.getSystemLogFile("system.log")).contains("AddUser"));
	}
	
	@Test
	public void serverFailureGivesItsCodeAndMessage() throws IOException
	{
		IxClient other = client();
		assertFalse(other.login("admin", "wrong"));
		assertEquals(3, other.getErrorCode());
		assertEquals("Wrong user or password", other.getErrorMessage());
		other.disconnect();
		assertNull(ix.getUserInfo("nobody"));
		assertEquals(4, ix.getErrorCode());
		assertEquals("Unknown user: nobody", ix.getErrorMessage());
		assertNotNull(ix.getUserInfo("admin"));
		// A successful call resets the code to 0 after the earlier failure.
		assertEquals(0, ix.getErrorCode());
	}
	
	@Test
	public void callAfterDisconnectThrows() throws IOException
	{
		ix.disconnect();
		try
		{
			ix.getUserList();
			fail("a call after disconnect must throw");
		} catch (IOException e)
		{
			// After disconnect, a call throws IOException and the code becomes -3.
			assertEquals(-3, ix.getErrorCode());
		}
	}
}
