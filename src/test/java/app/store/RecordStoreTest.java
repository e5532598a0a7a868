/*
 * Runs RecordStore on a Robolectric activity and checks record numbering, appending, replacing the
 * last record, keeping named stores apart, and how a handle behaves across close, delete and
 * re-creation.
 */
package app.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.engine.platform.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Before
	public void context() {
		// RecordStore builds its database helper from ContextHolder.context, so it must be set
		// before any open.
		ContextHolder.context = Robolectric.buildActivity(Activity.class).create().get();
	}

	@Test
	public void recordsAreNumberedFromOneAppendedAndReplacedAsWritten() throws Exception {
		RecordStore store = RecordStore.open("a");
		assertEquals(0, store.getNumRecords());
		store.addRecord(new byte[] { 1, 2, 3, 4 }, 3);
		store.addRecord(new byte[] { 9 }, 1);
		assertEquals(2, store.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.getRecord(1));
		assertEquals(3, store.getRecordSize(1));
		// With records 1 and 2 present, setRecord replaces record 2 and leaves the count at 2.
		store.setRecord(new byte[] { 7, 8 }, 2);
		assertEquals(2, store.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.getRecord(1));
		assertArrayEquals(new byte[] { 7, 8 }, store.getRecord(2));
		try {
			store.getRecord(3);
			fail();
		} catch (InvalidRecordException expected) {
		}
		// Another store keeps its own records.
		assertEquals(0, RecordStore.open("b").getNumRecords());
	}

	@Test
	public void aHandleOutlivesCloseAndDeleteAndTheNextWriteMakesTheStoreAnew() throws Exception {
		RecordStore store = RecordStore.open("a");
		store.addRecord("x".getBytes(), 1);
		store.closeRecordStore();
		assertEquals(1, RecordStore.open("a").getNumRecords());
		RecordStore.delete("a");
		// The old handle looks the store up by name on each call, so it sees the delete and counts
		// 0.
		assertEquals(0, store.getNumRecords());
		try {
			RecordStore.delete("a");
			fail();
		} catch (StoreException expected) {
		}
		// This write makes the store anew, so its first record is numbered 1 again.
		store.addRecord("yz".getBytes(), 2);
		assertArrayEquals("yz".getBytes(), RecordStore.open("a").getRecord(1));
	}
}
