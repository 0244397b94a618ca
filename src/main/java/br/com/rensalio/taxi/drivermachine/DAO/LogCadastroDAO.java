/*
 * Room data-access contract for the log_cadastro table: each insert adds one entry, and getAll
 * reads every entry back in id order.
 */
package br.com.rensalio.taxi.drivermachine.DAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro;

import java.util.List;

@Dao
public interface LogCadastroDAO {

    @Insert
    void insert(LogCadastro logCadastro);

    @Query("SELECT * FROM log_cadastro ORDER BY id")
    List<LogCadastro> getAll();
}
