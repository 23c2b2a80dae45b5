/*
 * Drives the makeup template flow against a local test server. The list call returns template
 * entries, and each entry is handed to MakeupTemplateDownloader, whose listener callbacks are
 * caught in an Outcome. The download runs on the test thread, and the main looper is then idled so
 * every callback has happened before the flags and the unzip folder are checked. The server is
 * started fresh before each test and stopped after it.
 */
package com.velbevik.show.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.GetMakeupTemplatesRes;
import com.velbevik.show.theards.MakeupTemplateDownloader;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.LocalServer;

/**
 * The makeup template list (request 209) and the download of a package it names: the zip is
 * fetched from the server, checked against the list's MD5 and unzipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplatePackageDownloadTest {

	/**
	 * Records only whether the download ended in success or failure; start and progress calls are
	 * ignored, and nothing resets the flags, so each test uses a new instance.
	 */
	static class Outcome implements MakeupTemplateDownloader.OnDownlaoderListener {
		boolean complete;
		boolean failed;

		public void onDownloadStart(GetMakeupTemplateInfo template) {
		}

		public void onDownloadProgress(GetMakeupTemplateInfo template, int progress) {
		}

		public void onDownloadComplete(GetMakeupTemplateInfo template) {
			complete = true;
		}

		public void onDownloadFailed(GetMakeupTemplateInfo template) {
			failed = true;
		}
	}

	private LocalServer server;
	private Context context;

	@Before
	public void setUp() {
		server = LocalServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GetMakeupTemplatesRes list() throws Exception {
		RPCClientTest.Result r = new RPCClientTest.Result();
		// The response comes back through the Result callback and await returns once it has; the
		// 200 check fails the test on a failed call before the cast is reached.
		RPCClient.getInstance().getMakeupTemplates(new GetMakeupTemplatesParam(context), r);
		assertEquals(200, r.await().result);
		return (GetMakeupTemplatesRes) r.response;
	}

	private static File packageDir(GetMakeupTemplateInfo t) {
		// The package is expected in a folder named by the MD5 of the package URL's bytes, so the
		// test derives the same name from the same URL.
		return new File(Common.MAKEUPTEMPLATE_DIR + "/" + MD5Utils.getMD5(t.getPackagename().getBytes()));
	}

	@Test
	public void listedPackageIsDownloadedCheckedAndUnzipped() throws Exception {
		GetMakeupTemplatesRes res = list();
		assertEquals(1, res.getCode());
		GetMakeupTemplateInfo template = res.getList().get(0);
		assertTrue(template.getPackagename().startsWith(server.getBaseUrl()));

		Outcome outcome = new Outcome();
		// Calling run directly does the whole download, check and unzip on the test thread before
		// the next line runs.
		new MakeupTemplateDownloader(context, template, outcome).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(outcome.complete);
		assertFalse(outcome.failed);
		assertTrue(new File(packageDir(template), "makeup.png").isFile());
		assertTrue(new File(packageDir(template), "style.txt").isFile());
	}

	@Test
	public void packageWhoseMd5DiffersFromTheListIsRejected() throws Exception {
		GetMakeupTemplateInfo template = list().getList().get(1);
		// Replaces the listed checksum with one the served zip does not match, so the check after
		// the download must fail and nothing is unzipped.
		template.setPackagemd5("0123456789abcdef0123456789abcdef");

		Outcome outcome = new Outcome();
		new MakeupTemplateDownloader(context, template, outcome).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(outcome.failed);
		assertFalse(outcome.complete);
		assertFalse(new File(packageDir(template), "makeup.png").exists());
	}
}
