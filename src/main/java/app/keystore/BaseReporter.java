/*
 * Collects report items in a shared list: certificates wrapped as CertificateJson and name/value
 * pairs as KeyValuePair. dispatch sends the list to the host NativeReporter as one
 * CertificateGroup and then clears it. reportIfChanged sends only when the list differs from the
 * last snapshot sent. saveResult records a check's pass or fail state and duration in the settings
 * map taken from the host's detector, and runTimed measures a Probe's duration.
 */
package app.keystore;

import app.util.ArrayUtils;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseReporter implements Component
{
	public final  NativeReporter host;
	public final  SettingsMap    store;
	/**
	 * Live item list. dispatch empties it after each report, and reportIfChanged empties it when
	 * nothing changed.
	 */
	public final  ArrayList      certificates = new ArrayList();
	/**
	 * Copy of the items last sent. It is null until the first report, so the first call to
	 * reportIfChanged always sends.
	 */
	public ArrayList             lastReported;
	
	static {
		ArrayUtils.decrypt(ArrayUtils.toBytes("C7BC7B8012D96135709298"));
	}
	
	public BaseReporter(NativeReporter r) {
		lastReported = null;
		host = r;
		// The host's detector must be a SecurityConfig, otherwise this cast throws
		// ClassCastException.
		store = ((SecurityConfig) r.detector).listener;
	}
    
    public static CheckOutcome runTimed(Probe probe) {
        long startTime = System.nanoTime() / 1000000L;
        CheckOutcome outcome = probe.run();
        // Stores elapsed milliseconds, not a clock time. A probe running from 1,000 ms to 1,250 ms
        // on the nano clock gives 250.
        outcome.timestamp = System.nanoTime() / 1000000L - startTime;
        return outcome;
    }
	
	public final void reportIfChanged(String s) {
        ArrayList reported;
        ArrayList current;
        if ((reported = this.lastReported) == null) {
            // A copy: dispatch clears the live list, and the next call compares against this one.
            this.lastReported = new ArrayList(this.certificates);
            dispatch(s);
        } else {
            current = this.certificates;
            int count = reported.size();
            // Equal size plus containment counts as unchanged, so order is ignored and [B,A] after
            // [A,B] is dropped. With duplicates the test is one-sided: [A,A] after [A,B] also
            // passes as unchanged.
            if (count == current.size() && reported.containsAll(current))
                current.clear();
            else {
                this.lastReported = new ArrayList(current);
                dispatch(s);
            }
        }
    }
    
    public final void saveResult(String name, CheckOutcome outcome) {
        // Any failure in the outcome marks the entry FAILED.
        CheckEntry.Status s = !outcome.hasFailure()? CheckEntry.Status.OK : CheckEntry.Status.FAILED;
        Long l = outcome.timestamp;
        HashMap jsonObject = store.entries;
        CheckEntry checkEntry_;
        if ((checkEntry_ = (CheckEntry) jsonObject.get(name)) != null) {
            // A null duration keeps the entry's previous timestamp and updates only its status.
            if(l != null) {
                long status = l.longValue();
                checkEntry_.status = s;
                checkEntry_.timestamp = status;
            }
            else checkEntry_.status = s;
        } else jsonObject.put(name, new CheckEntry(s, l));
    }
	
	public final void addCertificate(java.security.cert.X509Certificate cert, String s) {
        // The guarded lines add nothing to the list. The certificate below is added whether or not
        // the two strings match.
        if (ArrayUtils.decrypt(ArrayUtils.toBytes("FCB7748C17CF6A")).equals(ArrayUtils.decrypt(ArrayUtils.toBytes("EAB77A9C11")))) {
            ArrayUtils.decrypt(ArrayUtils.toBytes("C7BC7B8012D96135709298"));
            ArrayUtils.decrypt(ArrayUtils.toBytes("CDBA7D8A1DF26E2C59C7DF"));
            ArrayUtils.decrypt(ArrayUtils.toBytes("A2F2718710D33561"));
            cert.toString();
        }
		this.certificates.add(new CertificateJson(cert, s));
	}
	
	public final void dispatch(String name) {
		java.util.ArrayList<JsonWritable> array = this.certificates;
		NativeReporter            reporter = host;
		DeviceState               p1       = reporter.config;
		SharedState               p2       = reporter.detector;
		SettingsMap               p3       = ((SecurityConfig) p2).listener;
        
        reporter.report(new CertificateGroup(p2, p1, name, array, p3));
		// Clearing after the report means each item is sent once, and items added later start a
		// new batch.
		array.clear();
	}
	
	public final void addEntry(String k, String v) {
        if (ArrayUtils.decrypt(ArrayUtils.toBytes("FCB7748C17CF6A")).equals(ArrayUtils.decrypt(ArrayUtils.toBytes("EAB77A9C11")))) {
            ArrayUtils.decrypt(ArrayUtils.toBytes("C7BC7B8012D96135709298"));
            ArrayUtils.decrypt(ArrayUtils.toBytes("CDBA7D8A1DF26E2C59C7DF"));
            ArrayUtils.decrypt(ArrayUtils.toBytes("A2F2718710D33561"));
        }
		this.certificates.add(new KeyValuePair(k, v));
	}
	
	public interface Probe {
	    CheckOutcome run();
    }
}
