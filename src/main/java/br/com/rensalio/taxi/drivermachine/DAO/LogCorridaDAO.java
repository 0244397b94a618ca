/*
 * Room data-access contract for log_corrida: each insert adds one entry, and getBySolicitacao
 * lists the entries of a single solicitacao_id in ascending id order.
 */
package br.com.rensalio.taxi.drivermachine.DAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida;

import java.util.List;

@Dao
public interface LogCorridaDAO {

    @Insert
    void insert(LogCorrida logCorrida);

    @Query("SELECT * FROM log_corrida WHERE solicitacao_id = ? ORDER BY id")
    List<LogCorrida> getBySolicitacao(String solicitacaoId);
}
