/*
 * Thin wrapper over one RMS record store that keeps string settings by record ID. Callers open it,
 * read or write, and close it again, and every failure is printed or swallowed instead of thrown.
 */
package com.quavovia.Roshan;

import javax.microedition.rms.RecordStore;

final public class SettingsStore
{
    private RecordStore store = null;

    public final void open(String strName)
    {
        try
        {
            this.store = RecordStore.openRecordStore(strName, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Adds empty records below the given one as needed, then sets it to the value.
    public final void write(String strValue, int nRecord)
    {
        try
        {
            // RMS IDs count up from 1, so record n exists only after n adds: on a new store,
            // writing record 20 first adds empty records 1 to 20.
            while (this.store.getNextRecordID() <= nRecord)
            {
                this.store.addRecord(null, 0, 0);
            }
            // getBytes here and new String in read both use the platform default encoding, so text
            // round-trips on the same device.
            byte[] data = strValue.getBytes();
            this.store.setRecord(nRecord, data, 0, data.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // The value of the record, or "" when it is empty or absent.
    public final String read(int nRecord)
    {
        try
        {
            byte[] data = this.store.getRecord(nRecord);
            if (data != null)
            {
                return new String(data);
            }
        }
        catch (Exception e)
        {
        }
        return "";
    }

    public final void close()
    {
        try
        {
            this.store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
