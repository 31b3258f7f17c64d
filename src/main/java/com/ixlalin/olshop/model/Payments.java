/*
 * Carries one payment record as strings that are set in the constructor and read through getters.
 * No value is parsed, validated or converted.
 */
package com.ixlalin.olshop.model;

public class Payments {
    String bank, rekening, total, nota, shipped, complete, no_resi, tanggal, url;
    /**
     * The parameter order differs from the field declaration order: total comes first and url
     * last. Callers must follow this signature rather than the field list.
     */
    public Payments(String total, String bank, String rekening, String nota, String complete, String tanggal, String no_resi, String shipped, String url){
        this.total = total;
        this.bank = bank;
        this.rekening = rekening;
        this.nota = nota;
        this.complete = complete;
        this.tanggal = tanggal;
        this.no_resi = no_resi;
        this.shipped = shipped;
        this.url = url;
    }
    public String getTotal(){
        return this.total;
    }
    public String getBank(){
        return this.bank;
    }
    public String getRekening(){
        return this.rekening;
    }
    public String getNota(){
        return this.nota;
    }
    public String getTanggal(){return this.tanggal;}
    public String getNo_resi(){
        return this.no_resi;
    }
    public String getShipped(){
        return this.shipped;
    }
    public String getComplete(){return this.complete;}
    public String getUrl(){return this.url;}
}
