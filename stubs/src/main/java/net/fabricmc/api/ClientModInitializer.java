// Stand-in for the Fabric API: the client entry point that the loader calls.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
