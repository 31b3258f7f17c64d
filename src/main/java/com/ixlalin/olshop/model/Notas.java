/*
 * Holds one invoice as plain strings, plus the list of its orders and a checked flag that starts
 * false. The list passed in is stored as is, so changes made through getOrderList also show up in
 * the caller's list.
 */
package com.ixlalin.olshop.model;

import java.util.ArrayList;

/**
 * One invoice (nota) with its orders, every value kept as text, plus a selection flag.
 */
public class Notas {
    /**
     * All amounts are kept as text, so nothing here checks that they are numeric.
     */
    String nomor_nota, tanggal, total_harga, ongkir, total_bayar, alamat_pengiriman, nama_pengirim, nomor_pengirim, nama_penerima, nomor_penerima;
    ArrayList<Orders> orderList;
    boolean isChecked;

    /**
     * Every argument is stored as given, with no copying and no null checks.
     */
    public Notas(String nomor_nota, String tanggal, String total_harga, String ongkir, String total_bayar, String alamat_pengiriman, String nama_pengirim, String nomor_pengirim, String nama_penerima, String nomor_penerima, ArrayList<Orders> orderList){
        this.nomor_nota = nomor_nota;
        this.tanggal = tanggal;
        this.total_harga = total_harga;
        this.ongkir = ongkir;
        this.total_bayar = total_bayar;
        this.alamat_pengiriman = alamat_pengiriman;
        this.nama_pengirim = nama_pengirim;
        this.nomor_pengirim = nomor_pengirim;
        this.nama_penerima = nama_penerima;
        this.nomor_penerima = nomor_penerima;
        this.orderList = orderList;
        this.isChecked = false;
    }

    public String getNoNota(){
        return this.nomor_nota;
    }

    public String getTanggal(){
        return this.tanggal;
    }

    /**
     * Returns total_harga, not total_bayar.
     */
    public String getTotal(){
        return this.total_harga;
    }

    public String getOngkir(){
        return this.ongkir;
    }

    public String getAlamatPengiriman(){
        return this.alamat_pengiriman;
    }

    public String getNamaPengirim(){
        return this.nama_pengirim;
    }

    public String getHPPengirim(){
        return this.nomor_pengirim;
    }

    public String getNamaPenerima(){
        return this.nama_penerima;
    }

    /**
     * Returns the recipient's number, nomor_penerima.
     */
    public String getTelepon(){
        return this.nomor_penerima;
    }

    public ArrayList<Orders> getOrderList(){
        return this.orderList;
    }

    public boolean getChecked(){
        return this.isChecked;
    }

    /**
     * The only field that can change after construction.
     */
    public void setChecked(boolean status){
        this.isChecked = status;
    }
}
