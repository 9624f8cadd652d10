/*
 * Connects an IxClient, logs in, replaces page 2 of one document with a local file, reports the
 * result and closes the session.
 */
package com.renvifen.cs.client.test;

import com.renvifen.cs.client.IxClient;

import java.io.IOException;
import java.net.UnknownHostException;

public class PutFileTest
{
	public static void main( String[] args) throws UnknownHostException, IOException
	{
		IxClient ixClient = new IxClient();
		// The ix.host, ix.docId and ix.pageFile system properties override the defaults, while the
		// port stays fixed.
		ixClient.connect(System.getProperty("ix.host", "192.168.0.58"), 7101);
		System.out.println("Connect OK");

		{
		
							String loginName = "admin";
							String password = "PASSWORD_PLACEHOLDER";

				if(ixClient.login(loginName, password))
				{
					if(ixClient.replacePage("storage", System.getProperty("ix.docId", "73ce1f6b-106b-11e3-8102-2f537c8f0ae7"),2, "test333333333", System.getProperty("ix.pageFile", "C:/Users/tester/Pictures/1.jpg")))
					{
						System.out.println("replacePage OK");
					}
					else
					{
						System.out.println("Error:" + ixClient.getErrorMessage());
					}
					// Runs after a successful login whether or not the replacement worked.
					ixClient.logout(loginName);
				}
		}
		
	
		ixClient.disconnect();		
	}
}
