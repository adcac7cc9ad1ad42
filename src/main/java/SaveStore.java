/*
 * Keeps one saved game in record 1 of a record store. The constructor makes sure that record
 * exists, creating it with a single zero int when the store cannot be read, and notes whether its
 * first int is nonzero. save overwrites record 1 with GameCanvas.saveState output; loadProgress
 * reads only the leading int into the level, while loadState hands the whole record to
 * GameCanvas.loadState. Every method prints and absorbs its exceptions, and only save reports
 * failure, through its result.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveStore {
	private String RECORD_STORE_NAME = "Magic_Info";
	private boolean hasSave;
	
	public SaveStore() {
		initSave();
	}
	
	/**
	 * Returns false if any step throws; setRecord needs record 1 to exist, which the constructor
	 * arranges.
	 */
	public final boolean save(GameCanvas game) {
		try {
			RecordStore store = RecordStore.openRecordStore(
					RECORD_STORE_NAME, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			game.saveState(dataStream);
			byte[] bytes = stream.toByteArray();
			if (bytes != null)
				store.setRecord(1, bytes, 0, bytes.length);
			if (store != null)
				store.closeRecordStore();
			dataStream.close();
			stream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * A failed open or read, including a missing store, falls through to creating the store and
	 * adding a record holding a zero int; in a new store the first record added gets ID 1.
	 */
	private final void initSave() {
		try {
			RecordStore store = RecordStore.openRecordStore(
					RECORD_STORE_NAME, false);
			if (store != null) {
				byte[] bytes = store.getRecord(1);
				ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
				int value = new DataInputStream(stream).readInt();
				store.closeRecordStore();
				// Zero means no save, since a saved record starts with the level, which begins at
				// 1.
				if (value == 0)
					hasSave = false;
				else {
					hasSave = true;
				}
				return;
			}
			hasSave = false;
		} catch (Exception exception) {
		}
		hasSave = false;
		try {
			RecordStore store = RecordStore.openRecordStore(
					RECORD_STORE_NAME, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			dataStream.writeInt(0);
			byte[] bytes = stream.toByteArray();
			store.addRecord(bytes, 0, bytes.length);
			store.closeRecordStore();
			dataStream.close();
			stream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public boolean isSaved() {
		return hasSave;
	}
	
	/**
	 * Reads only the first int, the saved level, so loading can prepare that level before the full
	 * state is read.
	 */
	public void loadProgress(GameCanvas game) {
		try {
			RecordStore store = RecordStore.openRecordStore(
					RECORD_STORE_NAME, false);
			byte[] bytes = store.getRecord(1);
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
			DataInputStream dataStream = new DataInputStream(stream);
			game.level = dataStream.readInt();
			if (store != null)
				store.closeRecordStore();
			dataStream.close();
			stream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public void loadState(GameCanvas game) {
		try {
			RecordStore store = RecordStore.openRecordStore(
					RECORD_STORE_NAME, false);
			byte[] bytes = store.getRecord(1);
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
			DataInputStream dataStream = new DataInputStream(stream);
			game.loadState(dataStream);
			if (store != null)
				store.closeRecordStore();
			dataStream.close();
			stream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
