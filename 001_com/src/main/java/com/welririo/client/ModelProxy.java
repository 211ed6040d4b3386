/*
 * Keeps an Observable model in step with one named thing shared through a Client, with a lock
 * deciding who may write. start() observes the model, registers the message adapter, marks nobody
 * as owner and sends the encoded model as a new locked thing; stop() unlocks and unregisters in
 * reverse order. While this user holds the lock, each model change is encoded by the subclass and
 * sent; while another user holds it, incoming content is decoded into the model. Ownership changes
 * are stored in ownerName and ownerID and announced to this proxy's own observers through
 * changed().
 */
package com.welririo.client;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/**
ModelProxy:  An abstract class.  Each implementation corresponds to one Observable which
is to be shared among all other participants in a session via a Client's
ClientAdapter support.
*/
public abstract class ModelProxy extends Observable implements Observer {
	private Client client;
	private ClientAdapter clientAdapter;
	private Observable model;
	private String thingName;
	private String ownerName;
	private int ownerID;
	/**
	Links the Observable model to the name thingName which represents it over the network.
	*/
	public ModelProxy(Client pClient, Observable pModel, String pThingName) throws IOException {
		client = pClient;
		model = pModel;
		thingName = pThingName;
		// Every callback first compares the name with thingName, so messages about other things
		// arriving through the same client are ignored.
		clientAdapter = new ClientAdapter() {
			public void modifiedThing(String name, String content) throws IOException {
				// Content is applied only when this user does not hold the lock, so the owner's
				// local model is not overwritten from the network.
				if (name.equals(thingName) && !isOwned()) {
					decodeModelData(content);
				}
			}
			public void grantedLock(String name, int uid) throws IOException {
				if (name.equals(thingName)) {
					ownerName = client.getUserName(uid);
					ownerID = uid;
					changed();
				}
			}
			public void deniedLock(String name, int uid) throws IOException {
				if (name.equals(thingName)) {
					serverDeniedLock(uid);
				}
			}
			public void unlockedThing(String name) throws IOException {
				if (name.equals(thingName)) {
					nobodyOwns();
				}
			}
			public void askedForLock(String name) throws IOException {
				if (name.equals(thingName)) {
					serverAskedForLock();
				}
			}
		};
	}
	public void serverDeniedLock(int uid) throws IOException {
		// intended to be overridden
	}
	/**
	 * By default the lock is handed over at once and local ownership is cleared.
	 */
	public void serverAskedForLock() throws IOException {
		client.grantLock(thingName);
		nobodyOwns();
	}
	public abstract String encodeModelData() throws IOException;//implemented by subclass
	public abstract void decodeModelData(String value) throws IOException;
	private void nobodyOwns() {
		ownerName = null;
		ownerID = 0;
		changed();
	}
	public void start() throws IOException {
		model.addObserver(this);
		client.addMessageListener(clientAdapter);
		nobodyOwns();// set owner to nobody
		client.lockNewThing(thingName, encodeModelData());
	}
	public void stop() throws IOException {
		unlock();
		client.removeMessageListener(clientAdapter);
		model.deleteObserver(this);
	}
	public void requestLock() {
		try {
			client.lockThing(thingName);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	public void unlock() {
		try {
			client.unlockThing(thingName);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	public void update(Observable o, Object arg) {
		if (isOwned()) {
			modifyThing();
		}
	}
	public String getOwnerName() {
		return ownerName == null ? "nobody" : ownerName;
	}
	public int getOwnerID() {
		return ownerID;
	}
	/**
	 * ownerID is 0 after nobodyOwns(), so ownership means the last granted uid matches the
	 * client's user ID.
	 */
	public boolean isOwned() {
		if (ownerID == client.getUserID()) return true;
		else return false;
	}
	public Observable getModel() {
		return model;
	}
	public String getThingName() {
		return thingName;
	}
	public Client getClient() {
		return client;
	}
	public void modifyThing() {
		try {
			client.modifyThing(thingName, encodeModelData());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	public void changed() {
		if (!hasChanged()) {
			setChanged();
			notifyObservers();
		}
	}
}
