/*
 * Collects name/value items to be carried into a view, along with the list of names marked
 * forever. Both constructors split the comma-separated transfer_forever_keys parameter and re-add
 * each listed name with its value from the current request. Every setTransfer overload ends in the
 * three-argument form, which replaces any item of the same name and appends the name to the
 * forever list at most once.
 */
package com.veltezo.nfbird.web.plugin.transfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.ModelMap;
import org.springframework.web.context.request.NativeWebRequest;

public class TransferPart {
	public final static String MODELMAP_KEY_TRANSFERPARAM = "transfer_params";
	public final static String MODELMAP_KEY_FOREVERPARAMKEYS = "transfer_forever_keys";
	/**
	 * Keyed by name, so a later setTransfer for the same name overwrites the earlier value.
	 */
	private Map<String, TransferItem> transferParams = new HashMap<String, TransferItem>();
	private List<String> foreverParamKeys = new ArrayList<String>();

	public TransferPart(NativeWebRequest webRequest, ModelMap map) {
		String foreverKeys = webRequest.getParameter(MODELMAP_KEY_FOREVERPARAMKEYS);
		if (foreverKeys != null) {
			// Copied into an ArrayList because Arrays.asList is fixed-size and later setTransfer
			// calls append to it; the loop below adds nothing, since each name is already listed.
			// For example, "a,b" gives keys a and b, and a missing parameter a is stored with a
			// null value.
			foreverParamKeys = new ArrayList<String>(Arrays.asList(foreverKeys.split(",")));
			for (String foreverParamKey : foreverParamKeys) {
				setTransfer(foreverParamKey, webRequest.getParameter(foreverParamKey), true);
			}
		}
	}
	public TransferPart(HttpServletRequest request) {
		String foreverKeys = request.getParameter(MODELMAP_KEY_FOREVERPARAMKEYS);
		if (foreverKeys != null) {
			foreverParamKeys = new ArrayList<String>(Arrays.asList(foreverKeys.split(",")));
			for (String foreverParamKey : foreverParamKeys) {
				setTransfer(foreverParamKey, request.getParameter(foreverParamKey), true);
			}
		}
	}

	public void setTransfer(String name, String value) {
		// The overloads without a flag default to forever = true.
		setTransfer(name, value, true);
	}

	public void setTransfer(String name, String value, boolean forever) {
		transferParams.put(name, new TransferItem(name, value));
		if (forever && !foreverParamKeys.contains(name)) {
			foreverParamKeys.add(name);
		}
	}

	public void setTransfer(Map<String, String> transfers) {
		setTransfer(transfers, true);
	}

	public void setTransfer(Map<String, String> transfers, boolean forever) {
		for (Map.Entry<String, String> entry : transfers.entrySet()) {
			setTransfer(entry.getKey(), entry.getValue(), forever);
		}
	}

	public Collection<TransferItem> getTransferList() {
		return transferParams.values();
	}

	public List<String> getForeverParamKeys() {
		return foreverParamKeys;
	}

}
