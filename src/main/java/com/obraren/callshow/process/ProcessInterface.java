/*
 * Binder interface with a single call, getProcessInfo, which returns a string across processes.
 * ProcessInterfaceStub is the serving side: a subclass supplies getProcessInfo, and onTransact
 * unpacks each incoming call and writes the reply. asInterface gives callers the local object when
 * it lives in the same process, and otherwise a proxy that packs the call into a Parcel. Proxy and
 * stub must write and read the token, the exception status and the string in the same order.
 */
package com.obraren.callshow.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessInterface extends IInterface {
    String getProcessInfo() throws RemoteException;
    abstract class ProcessInterfaceStub extends Binder implements ProcessInterface {
        private static final String DESCRIPTOR = "com.obraren.callshow.process.IProcessInterface";
        static final int TRANSACTION_getProcessInfo = IBinder.FIRST_CALL_TRANSACTION;
        public ProcessInterfaceStub(){
            // Registering the descriptor lets queryLocalInterface return this object to
            // same-process callers without a transaction.
            this.attachInterface(this,DESCRIPTOR);
        }
        public static ProcessInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ProcessInterface) {
                return (ProcessInterface) iInterface;
            }
            return new ProcessInterfaceProxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProcessInfo:
                    // Rejects calls whose token, written by the proxy's writeInterfaceToken, does
                    // not match.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProcessInfo();
                    // The no-exception header comes before the string because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class ProcessInterfaceProxy implements ProcessInterface{
            private IBinder remote;

            ProcessInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getProcessInfo()throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getProcessInfo, data,reply,0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }
}
