/*
 * Holds one order line as strings, plus a selection flag that starts false. The flag is the only
 * value with a setter.
 */
package com.ixlalin.olshop.model;

public class Orders {
    String id, nama, jumlah, keterangan, harga, berat;
    boolean isChecked;

    /**
     * Every constructor argument is stored as given, with no parsing or null check. Callers must
     * keep this parameter order.
     */
    public Orders(String id, String nama, String jumlah, String keterangan, String harga, String berat){
        this.id = id;
        this.nama = nama;
        this.jumlah = jumlah;
        this.isChecked = false;
        this.keterangan = keterangan;
        this.harga = harga;
        this.berat = berat;
    }

    public String getId(){
        return this.id;
    }

    public String getNama(){
        return this.nama;
    }

    public String getJumlah(){
        return this.jumlah;
    }

    public String getKeterangan(){
        return this.keterangan;
    }

    public String getHarga(){
        return this.harga;
    }
    public String getBerat(){
        return this.berat;
    }

    public boolean getChecked(){
        return this.isChecked;
    }

    /**
     * This flag is the only state that changes through the public methods after construction.
     */
    public void setChecked(boolean status){
        this.isChecked = status;
    }
}
