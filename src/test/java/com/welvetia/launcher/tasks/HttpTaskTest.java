package com.welvetia.launcher.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvetia.launcher.host.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final List<Double> progress = new ArrayList<Double>();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void downloadToFileWritesTheBodyAndReportsProgress() throws Exception {
        String path = new File(temp.getRoot(), ".welvetia-2.apk").getPath();
        HttpTask task = download("http://api.example/update/welvetia-2.apk", path);
        assertTrue(task.isSuccessful());
        assertEquals("200", task.getResponseCode());
        File served = new File(System.getProperty("stubs.dir"), "data/update/welvetia-2.apk");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path).toPath()));
        assertFalse(new File(path + ".download").exists());
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
    }

    @Test
    public void errorResponseWritesNoFile() throws Exception {
        String path = new File(temp.getRoot(), ".missing.apk").getPath();
        HttpTask task = download("http://api.example/update/missing.apk", path);
        assertFalse(task.isSuccessful());
        assertEquals("404", task.getResponseCode());
        assertFalse(new File(path).exists());
        assertTrue(progress.isEmpty());
    }

    private HttpTask download(String url, String path) throws Exception {
        HttpTask task = new HttpTask(url);
        task.setTaskCallback(new TaskCallback() {
            @Override
            public void onTaskStart(HttpTask task) {
            }

            @Override
            public void onTaskProgress(HttpTask task, double percent) {
                progress.add(percent);
            }
        });
        task.downloadToFile(path);
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }
}
