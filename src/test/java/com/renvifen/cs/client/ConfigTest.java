/*
 * Drives job schedules, the scheduler's run state, the system settings and one service's settings
 * through client calls, and checks that each change reads back. Most tests first register the
 * service "storage" with service(...), and the counts they expect include it. One test parses a
 * long SystemServiceInfo text without any server call.
 */
package com.renvifen.cs.client;

import com.renvifen.cs.client.model.DependantServiceInfo;
import com.renvifen.cs.client.model.JobClassEntry;
import com.renvifen.cs.client.model.SystemInfo;
import com.renvifen.cs.client.model.SystemServiceInfo;
import com.renvifen.cs.client.model.TriggerEntry;

import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Jobs 15 and 16: the scheduler and the configuration.
 */
public class ConfigTest extends StandInTest
{
	@Test
	public void keepsSchedules() throws IOException
	{
		service("storage");
		// The property name and value arrays are parallel: days maps to 30 and dryRun to the empty
		// string. The next call passes null for both and so adds a job with no properties.
		assertTrue(ix.addJobSchedule("storage", "night", "purge", "0 0 2 * * ?", "com.example.Purge", 2, 3600,
				new String[] { "days", "dryRun" }, new String[] { "30", "" }));
		assertTrue(ix.addJobSchedule("storage", "night", "index", "0 0 3 * * ?", "com.example.Index", 1, 600, null, null));
		TriggerEntry purge = ix.getTriggerInfo("storage", "night", "purge");
		assertEquals("0 0 2 * * ?", purge.getJobCronExpression());
		assertEquals("com.example.Purge", purge.getJobClassAttr().getClassname());
		assertEquals(2, purge.getThreadCount());
		assertEquals(3600, purge.getExelimittime());
		assertEquals("30", purge.getJobClassAttr().getProperties("days"));
		// An empty property value is expected back as the text NULL, not as an empty string.
		assertEquals("NULL", purge.getJobClassAttr().getProperties("dryRun"));
		assertTrue(ix.modifyJobSchedule("storage", "night", "index", "0 0 4 * * ?", "com.example.Index", 4, 600, null, null));
		TriggerEntry[] triggers = ix.getTirggerList("storage");
		assertEquals(2, triggers.length);
		// Triggers come back in the order they were added, so index 1 is the index job, now with 4
		// threads after the modify.
		assertEquals(4, triggers[1].getThreadCount());
		assertEquals("com.example.Index", triggers[1].getJobClassAttr().getClassname());
		assertTrue(ix.removeJobSchedule("storage", "night", "index"));
		assertNull(ix.getTriggerInfo("storage", "night", "index"));
		assertEquals(1, ix.getTirggerList("storage").length);
	}
	
	@Test
	public void runsAndStopsTheScheduler() throws IOException
	{
		service("storage");
		ix.addJobSchedule("storage", "night", "purge", "0 0 2 * * ?", "com.example.Purge", 1, 60, null, null);
		// The scheduler state is read as the strings "true" and "false", and it starts shut down.
		assertEquals("true", ix.isShutdownScheduler("storage"));
		assertTrue(ix.startScheduler("storage"));
		assertEquals("false", ix.isShutdownScheduler("storage"));
		assertEquals("false", ix.isRunningJob("storage", "night", "purge"));
		// The three-argument form starts one job by group and name, and an unknown job name
		// returns false.
		assertTrue(ix.startScheduler("storage", "night", "purge"));
		assertEquals("true", ix.isRunningJob("storage", "night", "purge"));
		assertFalse(ix.startScheduler("storage", "night", "none"));
		assertTrue(ix.stopScheduler("storage"));
		// Stopping the scheduler also ends the running job and returns it to the shut-down state.
		assertEquals("false", ix.isRunningJob("storage", "night", "purge"));
		assertEquals("true", ix.isShutdownScheduler("storage"));
	}
	
	@Test
	public void keepsSystemSettings() throws IOException
	{
		service("storage");
		ix.addService("archive", "127.0.0.2", 7202, 7203, "STORAGE", 5, 1, 60000L);
		SystemInfo system = ix.getSystemInfo();
		assertEquals(server.getPort(), system.getPort());
		assertEquals(1, system.getCurConnection());
		SystemServiceInfo info = ix.getSystemServiceInfo();
		// storage and archive are both listed in the order added, so index 1 is archive with its
		// host and service port.
		assertEquals(2, info.getDsSystemSize());
		assertEquals("archive", info.getDsSystem(1).getName());
		assertEquals("127.0.0.2", info.getDsSystem(1).getHost());
		assertEquals(7202, info.getDsSystem(1).getServicePort());
		info.setSocketTimeout(1000);
		info.setDiskCachePath("/cache/ix");
		// The whole object is sent back. The reread shows the new timeout and cache path, and
		// still two services.
		assertTrue(ix.modifySystemServiceInfo(info));
		info = ix.getSystemServiceInfo();
		assertEquals(1000, info.getSocketTimeout());
		assertEquals("/cache/ix", info.getDiskCachePath());
		assertEquals(2, info.getDsSystemSize());
		// Adds archive3 to archive5 with service ports 7203 to 7205, so the fifth entry, index 4,
		// has port 7205.
		for (int i = 3; i <= 5; i++)
			ix.addService("archive" + i, "127.0.0.1", 7200 + i, 7300 + i, "STORAGE", 1, 1, 1000L);
		info = ix.getSystemServiceInfo();
		assertEquals(5, info.getDsSystemSize());
		assertEquals(7205, info.getDsSystem(4).getServicePort());
	}
	
	@Test
	public void readsTheLongServiceLayout()
	{
		// The ten fields from org.h2.Driver through the 0 before key follow DataSourceEntry's
		// constructor order. The test expects 3 for putFileRetry and storage as the first service.
		SystemServiceInfo info = SystemServiceInfo.fromString("ix|IX|7101|127.0.0.1|240000|5|100|40960|false|0|0|/cache|0|0"
				+ "|INFO|8|8|true|UTF-8|0|127.0.0.1|5102|org.h2.Driver|jdbc:h2:mem:ix|sa||true|SELECT 1|8|8|true|0|key|3|1|storage");
		assertEquals("jdbc:h2:mem:ix", info.getDataSource().getUrl());
		assertEquals(3, info.getPutFileRetry());
		assertEquals("storage", info.getDsSystem(0).getName());
	}
	
	@Test
	public void keepsServiceSettingsAndJobClasses() throws IOException
	{
		service("storage");
		DependantServiceInfo info = ix.getDependantServiceInfo("storage");
		assertEquals("storage", info.getServerName());
		assertEquals(0, info.getJobClassSize());
		info.setBufferSize(8192);
		assertTrue(ix.modifyDependantServiceInfo("storage", info));
		assertEquals(8192, ix.getDependantServiceInfo("storage").getBufferSize());
		assertEquals(0, ix.getDependentJobClassList("storage").length);
		// Each setJobclass call adds one entry, so after two calls the count is 2 and index 1 is
		// the second one added.
		info.setJobclass(new JobClassEntry("com.example.Purge", "days"));
		info.setJobclass(new JobClassEntry("com.example.Index", ""));
		assertTrue(ix.modifyDependantServiceInfo("storage", info));
		info = ix.getDependantServiceInfo("storage");
		assertEquals(2, info.getJobClassSize());
		assertEquals("com.example.Index", info.getJobclass(1).getJobClassName());
		// An empty parameter string comes back empty, unlike the NULL that job properties give in
		// keepsSchedules.
		assertEquals("", info.getJobclass(1).getParameters());
		JobClassEntry[] jobs = ix.getDependentJobClassList("storage");
		assertEquals(2, jobs.length);
		assertEquals("days", jobs[0].getParameters());
	}
}
